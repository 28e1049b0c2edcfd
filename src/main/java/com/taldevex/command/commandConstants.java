/*
 * Command ids returned by getCommandId; defineConstraints compares against INSERT to load insert
 * rather than update triggers.
 */
package com.taldevex.command;

public interface commandConstants
{
	int INSERT = 101;

	int SELECT = 173;

	int VALUES = 210;
}
