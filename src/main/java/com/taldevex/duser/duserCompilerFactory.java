package com.taldevex.duser;

import com.taldevex.cuser.cuserCompilerFactory;

/** Made like CREATE USER: see cuserCompilerFactory. */
public class duserCompilerFactory extends cuserCompilerFactory
{
}
