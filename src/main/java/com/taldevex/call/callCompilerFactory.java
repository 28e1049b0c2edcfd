package com.taldevex.call;

public class callCompilerFactory
{
}
