package com.taldevex.revoke;

import com.taldevex.grant.grantCompilerFactory;

/** REVOKE: made like GRANT, see grantCompilerFactory. */
public class revokeCompilerFactory extends grantCompilerFactory
{
}
