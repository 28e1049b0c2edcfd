/*
 * Registers one-code compiler factories for DELETE, INSERT and UPDATE with parseSQLType in a
 * static initializer, skipping any whose simple class name excludeList reports as excluded.
 */
package com.taldevex.parse;

import com.taldevex.delete.deleteCompilerFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.insert.insertCompilerFactory;
import com.taldevex.update.updateCompilerFactory;

/**
 * Nothing here runs until the class is initialized, so these entries exist only after something
 * loads it.
 */
class parseDMLfactoryEntries {
	static {
		// register each compiler factory that is not excluded with parseSQLType
		if( ! excludeList.getExcludeList().isClassExcluded(
			"deleteCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.DELETE, new deleteCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"insertCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.INSERT, new insertCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"updateCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.UPDATE, new updateCompilerFactory());
		}
	}
}
