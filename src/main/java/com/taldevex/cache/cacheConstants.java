/*
 * An empty interface with no members; cacheCorePage implements it.
 */
package com.taldevex.cache;

public interface cacheConstants
{
}
