package com.taldevex.ddbase;

import com.taldevex.cdbase.cdbaseCompilerFactory;

/** Made like CREATE DATABASE: see cdbaseCompilerFactory. */
public class ddbaseCompilerFactory extends cdbaseCompilerFactory
{
}
