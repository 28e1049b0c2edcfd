package com.taldevex.dtrigger;

public class dtriggerCompilerFactory
{
}
