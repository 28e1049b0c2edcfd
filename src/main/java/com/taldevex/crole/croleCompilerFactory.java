package com.taldevex.crole;

import com.taldevex.cuser.cuserCompilerFactory;

/** Made like CREATE USER: see cuserCompilerFactory. */
public class croleCompilerFactory extends cuserCompilerFactory
{
}
