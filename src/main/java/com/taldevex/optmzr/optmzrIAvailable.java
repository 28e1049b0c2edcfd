/*
 * Single-method contract for reporting availability as a boolean, used by expressions and table
 * plans.
 */
package com.taldevex.optmzr;

public interface optmzrIAvailable
{
    public boolean available();

}
