package com.taldevex.auser;

import com.taldevex.cuser.cuserCompilerFactory;

/** Made like CREATE USER: see cuserCompilerFactory. */
public class auserCompilerFactory extends cuserCompilerFactory
{
}
