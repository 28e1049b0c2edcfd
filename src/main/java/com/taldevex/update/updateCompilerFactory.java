package com.taldevex.update;

public class updateCompilerFactory
{
}
