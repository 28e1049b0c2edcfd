package com.taldevex.dt;

public class dtNumber
{
}
