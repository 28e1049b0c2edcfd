package com.taldevex.bexp;

public class bexpEquals extends bexpPredicate
{
}
