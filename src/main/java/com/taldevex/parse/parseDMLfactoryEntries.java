package com.taldevex.parse;

import com.taldevex.delete.deleteCompilerFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.insert.insertCompilerFactory;
import com.taldevex.update.updateCompilerFactory;

/**
 * Runs once at class load. Each statement factory takes a single code. Excluding one name skips
 * only that code, so the others still register.
 */
class parseDMLfactoryEntries {
	static {
		// register each compiler factory that is not excluded with parseSQLType
		if( ! excludeList.getExcludeList().isClassExcluded(
			"deleteCompilerFactory")
		) {
			parseSQLType.addCommand (59, new deleteCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"insertCompilerFactory")
		) {
			parseSQLType.addCommand (101, new insertCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"updateCompilerFactory")
		) {
			parseSQLType.addCommand (206, new updateCompilerFactory());
		}
	}
}
