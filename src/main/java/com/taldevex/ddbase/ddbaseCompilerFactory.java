package com.taldevex.ddbase;

public class ddbaseCompilerFactory
{
}
