package com.taldevex.delete;

public class deleteCompilerFactory
{
}
