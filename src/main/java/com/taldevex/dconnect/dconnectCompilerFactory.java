package com.taldevex.dconnect;

public class dconnectCompilerFactory
{
}
