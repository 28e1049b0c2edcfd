package com.taldevex.croutine;

public class croutineCompilerFactory
{
}
