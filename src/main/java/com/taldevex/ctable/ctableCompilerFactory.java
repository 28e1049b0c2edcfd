package com.taldevex.ctable;

public class ctableCompilerFactory
{
}
