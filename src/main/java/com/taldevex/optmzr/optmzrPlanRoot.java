package com.taldevex.optmzr;

public class optmzrPlanRoot
{
}
