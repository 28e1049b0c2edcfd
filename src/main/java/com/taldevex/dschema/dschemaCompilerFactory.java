package com.taldevex.dschema;

import com.taldevex.cschema.cschemaCompilerFactory;

/** Made like CREATE SCHEMA: see cschemaCompilerFactory. */
public class dschemaCompilerFactory extends cschemaCompilerFactory
{
}
