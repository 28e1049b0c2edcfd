package com.taldevex.ri;

public interface riConstants
{
	int RI_VERIFYEXISTS = 0;

	int RI_VERIFYNOTEXISTS = 0;
}
