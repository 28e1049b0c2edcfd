package com.taldevex.qexp;

public abstract class qexpParser
{
}
