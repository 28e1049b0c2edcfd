package com.taldevex.returnf;

public class returnfCompilerFactory
{
}
