package com.taldevex.drole;

import com.taldevex.cuser.cuserCompilerFactory;

/** Made like CREATE USER: see cuserCompilerFactory. */
public class droleCompilerFactory extends cuserCompilerFactory
{
}
