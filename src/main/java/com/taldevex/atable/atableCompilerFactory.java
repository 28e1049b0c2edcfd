package com.taldevex.atable;

public class atableCompilerFactory
{
}
