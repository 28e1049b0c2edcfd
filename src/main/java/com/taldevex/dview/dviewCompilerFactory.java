package com.taldevex.dview;

public class dviewCompilerFactory
{
}
