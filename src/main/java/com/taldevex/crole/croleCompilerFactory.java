package com.taldevex.crole;

public class croleCompilerFactory
{
}
