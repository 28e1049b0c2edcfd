/*
 * Registers one-code compiler factories for CALL, RETURN, SIGNAL and VALUES with parseSQLType in a
 * static initializer. Each registration is skipped when excludeList reports that factory's simple
 * class name as excluded, so an excluded command gets no factory from here.
 */
package com.taldevex.parse;

import com.taldevex.call.callCompilerFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.returnf.returnfCompilerFactory;
import com.taldevex.signal.signalCompilerFactory;
import com.taldevex.values.valuesCompilerFactory;

/**
 * There are no instance members, and registration happens only as a side effect of class
 * initialization, so these entries exist only once something has loaded this class.
 */
class parseControlfactoryEntries {
	static {
		// register each compiler factory that is not excluded with parseSQLType
		if( ! excludeList.getExcludeList().isClassExcluded(
			"callCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.CALL, new callCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"returnfCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.RETURN, new returnfCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"signalCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.SIGNAL, new signalCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"valuesCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.VALUES, new valuesCompilerFactory());
		}
	}
}
