package com.taldevex.droutine;

import com.taldevex.croutine.croutineCompilerFactory;

/** DROP ROUTINE / FUNCTION / PROCEDURE / METHOD / SPECIFIC: made like CREATE, see croutineCompilerFactory. */
public class droutineCompilerFactory extends croutineCompilerFactory
{
}
