package com.taldevex.bexp;

public class bexpGreaterThanOrEquals extends bexpPredicate
{
}
