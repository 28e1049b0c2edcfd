package com.taldevex.cuser;

public class cuserCompilerFactory
{
}
