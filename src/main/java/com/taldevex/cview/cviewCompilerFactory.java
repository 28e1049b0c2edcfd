package com.taldevex.cview;

import com.taldevex.cschema.cschemaCompilerFactory;

/** Made like CREATE SCHEMA: see cschemaCompilerFactory. */
public class cviewCompilerFactory extends cschemaCompilerFactory
{
}
