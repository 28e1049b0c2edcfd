package com.taldevex.dview;

import com.taldevex.cschema.cschemaCompilerFactory;

/** Made like CREATE SCHEMA: see cschemaCompilerFactory. */
public class dviewCompilerFactory extends cschemaCompilerFactory
{
}
