package com.taldevex.cindex;

public class cindexCompilerFactory
{
}
