package com.taldevex.dschema;

public class dschemaCompilerFactory
{
}
