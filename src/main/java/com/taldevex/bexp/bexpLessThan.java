package com.taldevex.bexp;

public class bexpLessThan extends bexpPredicate
{
}
