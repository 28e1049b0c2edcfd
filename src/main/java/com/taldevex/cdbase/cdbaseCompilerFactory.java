package com.taldevex.cdbase;

public class cdbaseCompilerFactory
{
}
