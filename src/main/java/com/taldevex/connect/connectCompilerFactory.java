package com.taldevex.connect;

import com.taldevex.cdbase.cdbaseCompilerFactory;

/** Made like CREATE DATABASE: see cdbaseCompilerFactory. */
public class connectCompilerFactory extends cdbaseCompilerFactory
{
}
