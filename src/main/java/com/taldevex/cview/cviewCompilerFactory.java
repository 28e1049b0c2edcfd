package com.taldevex.cview;

public class cviewCompilerFactory
{
}
