/*
 * An empty interface: it declares no methods or constants.
 */
package com.taldevex.exp;

public interface expIOperator
{
}
