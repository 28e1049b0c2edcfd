package com.taldevex.bexp;

public class bexpNotEquals extends bexpPredicate
{
}
