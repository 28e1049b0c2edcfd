package com.taldevex.values;

public class valuesCompilerFactory
{
}
