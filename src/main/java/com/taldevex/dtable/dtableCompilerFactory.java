package com.taldevex.dtable;

public class dtableCompilerFactory
{
}
