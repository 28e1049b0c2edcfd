package com.taldevex.snapshot;

public class snapshotCompilerFactory
{
}
