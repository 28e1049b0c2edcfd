package com.taldevex.revoke;

public class revokeCompilerFactory
{
}
