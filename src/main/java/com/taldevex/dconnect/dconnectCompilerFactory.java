package com.taldevex.dconnect;

import com.taldevex.cdbase.cdbaseCompilerFactory;

/** Made like CREATE DATABASE: see cdbaseCompilerFactory. */
public class dconnectCompilerFactory extends cdbaseCompilerFactory
{
}
