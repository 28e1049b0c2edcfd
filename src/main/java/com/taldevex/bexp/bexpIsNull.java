package com.taldevex.bexp;

public class bexpIsNull extends bexpPredicate
{
}
