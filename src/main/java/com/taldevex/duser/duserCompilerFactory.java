package com.taldevex.duser;

public class duserCompilerFactory
{
}
