package com.taldevex.insert;

public class insertCompilerFactory
{
}
