package com.taldevex.droutine;

public class droutineCompilerFactory
{
}
