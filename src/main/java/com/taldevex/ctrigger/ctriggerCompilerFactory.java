package com.taldevex.ctrigger;

public class ctriggerCompilerFactory
{
}
