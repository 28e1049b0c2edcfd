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
 * Registers the two-code factories once, when this class is first loaded. Second codes such as 187
 * and 208 recur under different first codes, so the pair, not either number alone, selects the
 * factory.
 */
class parseDDLfactoryEntries {
	static {

		// register each compiler factory that is not excluded with parseSQLType
		if( ! excludeList.getExcludeList().isClassExcluded(
			"atableCompilerFactory")
		) {
			parseSQLType.addCommand (
				6,
				187,
				new atableCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"connectCompilerFactory")
		) {
			parseSQLType.addCommand (37, 194, new connectCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cdbaseCompilerFactory")
		) {
			parseSQLType.addCommand (
				41,
				226,
				new cdbaseCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cindexCompilerFactory")
		) {
            // Index creation answers to three second codes, each with its own factory instance.
            // Excluding cindexCompilerFactory drops all three.
            parseSQLType.addCommand (
                41,
                97,
                new cindexCompilerFactory());

            parseSQLType.addCommand (
                41,
                204,
                new cindexCompilerFactory());

            parseSQLType.addCommand (
                41,
                147,
                new cindexCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"croleCompilerFactory")
		) {
			parseSQLType.addCommand (
				41,
				290,
				new croleCompilerFactory());

		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"croutineCompilerFactory")
		) {
			// Three second codes share the routine factory. The drop block below registers five,
			// including 166 and 182, which have no create entry here.
			parseSQLType.addCommand (41, 86,
												new croutineCompilerFactory());
			parseSQLType.addCommand (41, 228,
												new croutineCompilerFactory());
			parseSQLType.addCommand (41, 150,
												new croutineCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cschemaCompilerFactory")
		) {
			parseSQLType.addCommand (41, 170,
														new cschemaCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"ctableCompilerFactory")
		) {
			parseSQLType.addCommand (41, 187, new ctableCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"ctriggerCompilerFactory")
		) {
			parseSQLType.addCommand (41, 197,
														new ctriggerCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cuserCompilerFactory")
		) {
			parseSQLType.addCommand (41, 208, new cuserCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"auserCompilerFactory")
		) {
			// Same second code as cuser above (208), but under first code 6, so the two entries do
			// not collide.
			parseSQLType.addCommand (6, 208, new auserCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"cviewCompilerFactory")
		) {
			parseSQLType.addCommand (41, 213, new cviewCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dconnectCompilerFactory")
		) {
			// This uses the one-code form, unlike connect above, which pairs 37 with 194.
			parseSQLType.addCommand (62, new dconnectCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"ddbaseCompilerFactory")
		) {
			parseSQLType.addCommand (65, 226, new ddbaseCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dindexCompilerFactory")
		) {
			parseSQLType.addCommand (65, 97, new dindexCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded("droleCompilerFactory")){
			parseSQLType.addCommand (65, 290, new droleCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"droutineCompilerFactory")
		) {
			// Five second codes lead to the same drop factory. Excluding droutineCompilerFactory
			// removes every one of them.
			parseSQLType.addCommand (65, 166, new droutineCompilerFactory());
			parseSQLType.addCommand (65, 86, new droutineCompilerFactory());
			parseSQLType.addCommand (65, 150, new droutineCompilerFactory());
			parseSQLType.addCommand (65, 228, new droutineCompilerFactory());
			parseSQLType.addCommand (65, 182, new droutineCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dschemaCompilerFactory")
		) {
			parseSQLType.addCommand (65, 170, new dschemaCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dtableCompilerFactory")
		) {
			parseSQLType.addCommand (65, 187, new dtableCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"dtriggerCompilerFactory")
		) {
			parseSQLType.addCommand (65, 197, new dtriggerCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"duserCompilerFactory")
		) {
			parseSQLType.addCommand (65, 208, new duserCompilerFactory());
		}
		if( ! excludeList.getExcludeList().isClassExcluded(
			"dviewCompilerFactory")
		) {
			parseSQLType.addCommand (65, 213, new dviewCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"grantCompilerFactory")
		) {
			// Grant and revoke register under one code only.
			parseSQLType.addCommand (89, new grantCompilerFactory());
		}

		if( ! excludeList.getExcludeList().isClassExcluded(
			"revokeCompilerFactory")
		) {
			parseSQLType.addCommand (163, new revokeCompilerFactory());
		}
	}


}
