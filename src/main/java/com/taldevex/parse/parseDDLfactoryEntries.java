/*
 * Registers compiler factories for definition, connection and privilege statements with
 * parseSQLType during static initialization, each guarded by an excludeList check on the factory's
 * simple class name. Most entries key on a first code (ALTER, CREATE, DROP, CONNECT) plus a second
 * code, while DISCONNECT, GRANT and REVOKE use the one-code form. One guard can cover several
 * registrations, so excluding the cindex or a routine factory removes every second code it serves.
 * No two registrations here use the same code pair, and each addCommand call gets its own new
 * factory instance, even inside a shared block.
 */
package com.taldevex.parse;

import com.taldevex.atable.atableCompilerFactory;
import com.taldevex.auser.auserCompilerFactory;
import com.taldevex.cdbase.cdbaseCompilerFactory;
import com.taldevex.cindex.cindexCompilerFactory;
import com.taldevex.connect.connectCompilerFactory;
import com.taldevex.crole.croleCompilerFactory;
import com.taldevex.croutine.croutineCompilerFactory;
import com.taldevex.cschema.cschemaCompilerFactory;
import com.taldevex.ctable.ctableCompilerFactory;
import com.taldevex.ctrigger.ctriggerCompilerFactory;
import com.taldevex.cuser.cuserCompilerFactory;
import com.taldevex.cview.cviewCompilerFactory;
import com.taldevex.dconnect.dconnectCompilerFactory;
import com.taldevex.ddbase.ddbaseCompilerFactory;
import com.taldevex.dindex.dindexCompilerFactory;
import com.taldevex.drole.droleCompilerFactory;
import com.taldevex.droutine.droutineCompilerFactory;
import com.taldevex.dschema.dschemaCompilerFactory;
import com.taldevex.dtable.dtableCompilerFactory;
import com.taldevex.dtrigger.dtriggerCompilerFactory;
import com.taldevex.duser.duserCompilerFactory;
import com.taldevex.dview.dviewCompilerFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.grant.grantCompilerFactory;
import com.taldevex.revoke.revokeCompilerFactory;

/**
 * Registers the two-code factories once, when this class is first loaded. Second codes such as TABLE
 * and USER recur under different first codes, so the pair, not either number alone, selects the
 * factory.
 */
class parseDDLfactoryEntries {
	static {

		// register each compiler factory that is not excluded with parseSQLType
		if( ! excludeList.getExcludeList().isClassExcluded(
			"atableCompilerFactory")
		) {
			// ALTER pairs with TABLE here and with USER further down, and each has its own
			// exclusion name, so either can be turned off alone.
			parseSQLType.addCommand (
				parseConstants.ALTER,
				parseConstants.TABLE,
				new atableCompilerFactory());
		}
		// The guard string is the literal simple class name, so renaming a factory class without
		// editing its string leaves the guard checking a name that no longer matches it.
		if( ! excludeList.getExcludeList().isClassExcluded(
			"connectCompilerFactory")
		) {
			// CONNECT takes TO as its second code, so the key is the CONNECT and TO pair rather
			// than CONNECT alone.
			parseSQLType.addCommand (parseConstants.CONNECT, parseConstants.TO, new connectCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cdbaseCompilerFactory")
		) {
			// DATABASE is the second code here under CREATE and again further down under DROP,
			// with a different factory for each.
			parseSQLType.addCommand (
				parseConstants.CREATE,
				parseConstants.DATABASE,
				new cdbaseCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cindexCompilerFactory")
		) {
            // INDEX, UNIQUE and PRIMARY all lead under CREATE to the index factory, each with its
            // own instance, and the single cindex guard turns all three on or off together.
            parseSQLType.addCommand (
                parseConstants.CREATE,
                parseConstants.INDEX,
                new cindexCompilerFactory());

            parseSQLType.addCommand (
                parseConstants.CREATE,
                parseConstants.UNIQUE,
                new cindexCompilerFactory());

            parseSQLType.addCommand (
                parseConstants.CREATE,
                parseConstants.PRIMARY,
                new cindexCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"croleCompilerFactory")
		) {
			// Role creation and the DROP ROLE entry below are guarded separately, so excluding one
			// keeps the other.
			parseSQLType.addCommand (
				parseConstants.CREATE,
				parseConstants.ROLE,
				new croleCompilerFactory());

		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"croutineCompilerFactory")
		) {
			// Three second codes share the routine factory. The drop block below registers five,
			// including ROUTINE and SPECIFIC, which have no create entry here.
			parseSQLType.addCommand (parseConstants.CREATE, parseConstants.FUNCTION,
												new croutineCompilerFactory());
			parseSQLType.addCommand (parseConstants.CREATE, parseConstants.METHOD,
												new croutineCompilerFactory());
			parseSQLType.addCommand (parseConstants.CREATE, parseConstants.PROCEDURE,
												new croutineCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cschemaCompilerFactory")
		) {
			// Schema, trigger, user and view follow the same CREATE and DROP pairing, with one
			// factory class for each first code.
			parseSQLType.addCommand (parseConstants.CREATE, parseConstants.SCHEMA,
														new cschemaCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"ctableCompilerFactory")
		) {
			// TABLE is also used by ALTER TABLE above and DROP TABLE below, and only the first
			// code tells these three entries apart.
			parseSQLType.addCommand (parseConstants.CREATE, parseConstants.TABLE, new ctableCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"ctriggerCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.CREATE, parseConstants.TRIGGER,
														new ctriggerCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cuserCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.CREATE, parseConstants.USER, new cuserCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"auserCompilerFactory")
		) {
			// Same second code as cuser above (USER), but under first code ALTER, so the two entries do
			// not collide.
			parseSQLType.addCommand (parseConstants.ALTER, parseConstants.USER, new auserCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cviewCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.CREATE, parseConstants.VIEW, new cviewCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dconnectCompilerFactory")
		) {
			// This uses the one-code form, unlike connect above, which pairs CONNECT with TO.
			parseSQLType.addCommand (parseConstants.DISCONNECT, new dconnectCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"ddbaseCompilerFactory")
		) {
			// DROP entries mirror most CREATE entries with d-prefixed factories, but UNIQUE and
			// PRIMARY have no DROP entry, so DROP INDEX is the only index removal registered here.
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.DATABASE, new ddbaseCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dindexCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.INDEX, new dindexCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded("droleCompilerFactory")){
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.ROLE, new droleCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"droutineCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.ROUTINE, new droutineCompilerFactory());
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.FUNCTION, new droutineCompilerFactory());
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.PROCEDURE, new droutineCompilerFactory());
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.METHOD, new droutineCompilerFactory());
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.SPECIFIC, new droutineCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dschemaCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.SCHEMA, new dschemaCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dtableCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.TABLE, new dtableCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dtriggerCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.TRIGGER, new dtriggerCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"duserCompilerFactory")
		) {
			// DROP USER is the third USER entry, after CREATE USER and ALTER USER, each with its
			// own first code, factory and guard.
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.USER, new duserCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"dviewCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.DROP, parseConstants.VIEW, new dviewCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"grantCompilerFactory")
		) {
			// GRANT and REVOKE register with the one-code form, each behind its own guard.
			parseSQLType.addCommand (parseConstants.GRANT, new grantCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"revokeCompilerFactory")
		) {
			parseSQLType.addCommand (parseConstants.REVOKE, new revokeCompilerFactory());
		}
	}


}
