package com.taldevex.dindex;

public class dindexCompilerFactory
{
}
