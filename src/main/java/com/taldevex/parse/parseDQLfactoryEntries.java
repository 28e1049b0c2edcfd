/*
 * Registers the SELECT and SNAPSHOT compiler factories with parseSQLType during static
 * initialization, skipping each one whose simple class name excludeList reports as excluded.
 */
package com.taldevex.parse;

import com.taldevex.exclude.excludeList;
import com.taldevex.select.selectCompilerFactory;
import com.taldevex.snapshot.snapshotCompilerFactory;

class parseDQLfactoryEntries {
	static {

		// register each compiler factory that is not excluded with parseSQLType
		if( ! excludeList.getExcludeList().isClassExcluded(
			"selectCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.SELECT, new selectCompilerFactory ());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"snapshotCompilerFactory")
		) {
			parseSQLType.addCommand( parseConstants.SNAPSHOT, new snapshotCompilerFactory());
		}
	}
}
