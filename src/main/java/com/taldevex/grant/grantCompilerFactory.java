package com.taldevex.grant;

public class grantCompilerFactory
{
}
