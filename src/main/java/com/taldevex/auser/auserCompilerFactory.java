package com.taldevex.auser;

public class auserCompilerFactory
{
}
