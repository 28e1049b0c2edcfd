package com.taldevex.table;

public class tableLog
{
}
