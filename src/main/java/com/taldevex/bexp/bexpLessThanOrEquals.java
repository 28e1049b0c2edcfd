package com.taldevex.bexp;

public class bexpLessThanOrEquals extends bexpPredicate
{
}
