package com.taldevex.select;

public class selectCompilerFactory
{
}
