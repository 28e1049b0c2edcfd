package com.taldevex.drole;

public class droleCompilerFactory
{
}
