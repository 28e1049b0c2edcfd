package com.taldevex.command;

public interface commandConstants
{
	int INSERT = 0;

	int SELECT = 0;
}
