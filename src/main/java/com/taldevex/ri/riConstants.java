/*
 * Names two distinct integer codes, 1 and 2, for shared use.
 */
package com.taldevex.ri;

public interface riConstants
{
	int RI_VERIFYEXISTS = 1;

	int RI_VERIFYNOTEXISTS = 2;
}
