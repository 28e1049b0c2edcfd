package com.taldevex.connect;

public class connectCompilerFactory
{
}
