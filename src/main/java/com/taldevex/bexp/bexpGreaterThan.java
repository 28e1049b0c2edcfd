package com.taldevex.bexp;

public class bexpGreaterThan extends bexpPredicate
{
}
