package com.taldevex.signal;

public class signalCompilerFactory
{
}
