package com.taldevex.bexp;

public class bexpIsNotNull extends bexpPredicate
{
}
