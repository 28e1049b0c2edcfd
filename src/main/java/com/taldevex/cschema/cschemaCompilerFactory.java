package com.taldevex.cschema;

public class cschemaCompilerFactory
{
}
