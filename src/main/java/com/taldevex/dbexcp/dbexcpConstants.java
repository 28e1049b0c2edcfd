/*
 * Gives each database error and warning condition a fixed int code, declared as fields of one
 * interface so that any class can name them through the interface or, by implementing it, use them
 * unqualified. The leading digits group related codes into bands, such as 1001 to 1024 for names
 * marked with W, 10001 to 10054 for statement and definition checks, and 86000 onward for calls
 * named after JDBC. The 25000 band is split further by its hundreds digit. There are no methods
 * and no mutable state: every field is implicitly public static final with a constant initializer,
 * so compilers copy each number into the classes that use it, and a changed value reaches them
 * only after they are recompiled.
 */
package com.taldevex.dbexcp;

/**
 * The exception constants.
 */
public interface dbexcpConstants {

    /**
     * Zero is the one code for a successful outcome, and every other constant here is positive. No
     * two constants in this interface share a value, so a code maps back to exactly one name, and
     * any of them can serve as a switch case label without clashing with another.
     */
    public static final int dbexcpSuccessfulCompletion = 0 ;
    /**
     * The value 1 lies between success at 0 and the smallest error code, 501, so a test such as
     * code > 1 separates real failures from both success and this no-data case. For example, a
     * code of 1 fails that test and a code of 501 passes it.
     */
    public static final int dbexcpNoDataFound = 1 ;

    /**
     * 501 and 502 are named after the JDBC SQLException and SQLWarning classes. They are also the
     * only codes whose trailing comment shows the number without zero padding. From 1001 upward,
     * the comments pad the number to five digits after the same tag, so 1001 is written as 01001.
     */
    public static final int dbexcpSQLException = 501 ; // PBDB501
    public static final int dbexcpSQLWarning = 502 ; // PBDB502

    // SQL warnings
    public static final int dbexcpWQExprTooLong = 1001 ;//PBDB01001
    /**
     * The warning run climbs one step at a time from 1001 to 1024, and each name carries a W
     * straight after the dbexcp prefix. A test such as code >= 1001 && code <= 1024 covers exactly
     * these constants and none of the connection codes that start at 2003.
     */
    public static final int dbexcpWDefValueTooLong = 1002 ;//PBDB01002
    public static final int dbexcpWDynamicResultSets = 1003 ;//PBDB01003
    public static final int dbexcpWAdditionalResultSets = 1004 ;//PBDB01004
    public static final int dbexcpWTooManyResultSets = 1005 ;//PBDB01005
    public static final int dbexcpWCursorConflict = 1006 ;//PBDB01006
    public static final int dbexcpWDisconnectError = 1007 ;//PBDB01007
    public static final int dbexcpWNullValueEliminated = 1008 ;//PBDB01008
    public static final int dbexcpWStringRightTruncation = 1009 ;//PBDB01009
    public static final int dbexcpWPrivilegeNotRevoked = 1010 ;//PBDB01010
    public static final int dbexcpWRoleNotRevoked = 1011 ;//PBDB01011
    public static final int dbexcpWZipBitPadding = 1012 ;//PBDB01012
    public static final int dbexcpWSearchCondTooLong = 1013 ;//PBDB01013
    public static final int dbexcpWExternalRoutine = 1014 ;//PBDB01014
    /**
     * dbexcpWOrderByExpNotFound (1015) and dbexcpOrderByExpNotFound (15008) differ only by the W,
     * yet they hold different values. Using the wrong one still compiles and simply reports a code
     * from the other band.
     */
    public static final int dbexcpWOrderByExpNotFound = 1015 ;//PBDB01015
    public static final int dbexcpWMismatchInAssignmentTerms = 1016 ;//PBDB01016
    public static final int dbexcpWOldDB = 1017 ;//PBDB01017
    public static final int dbexcpWDBExistsConnecting = 1018 ;//PBDB01018
    public static final int dbexcpWDBExistsOverwriting = 1019 ;//PBDB01019
    public static final int dbexcpWGrantToDBANotAllowed = 1020 ;//PBDB01020
    public static final int dbexcpWGrantToSchemaOwnerNotAllowed = 1021 ;//PBDB01021
    public static final int dbexcpWCannotGrantPrivToYourGrantor = 1022 ;//PBDB01022
    public static final int dbexcpWCannotGrantRoleToYourGrantor = 1023 ;//PBDB01023
    public static final int dbexcpWDefaultRoleNotSet = 1024 ;//PBDB01024

    // No Connection exists
    public static final int dbexcpNoConnectionExists = 2003 ; //PBDB02003

    // Connection rejected
    public static final int dbexcpConnectionRejected = 2004 ;//PBDB02004

    // Connection failure
    public static final int dbexcpConnectionFailure = 2006 ;//PBDB02006

    // JDBC Driver not found
    public static final int dbexcpJDBCDriverNotFound = 2009 ;//PBDB02009

    // Locked by another process
    public static final int dbexcpLockedByAnotherProcess = 2014 ;//PBDB02014

    // Data source not found
    public static final int dbexcpDataSourceNotFound = 2015 ;//PBDB02015

    // Mismatched client-server versions
    public static final int dbexcpMismatchClientServerVersions = 2016 ;//PBDB02016

    // Server has a newer version
    public static final int dbexcpServerNewerVersion = 2017 ;//PBDB02017

    /**
     * The statement and definition band runs without a gap from 10001 to 10054. 10001 is both the
     * band's first value and its most general name. The highest value used here is 10054, so a
     * range test of code >= 10001 && code <= 10054 takes in the whole run.
     */
    public static final int dbexcpInvalidSQL = 10001 ;//PBDB10001
    public static final int dbexcpMissingEndingDoubleQuote = 10002 ;//PBDB10002
    public static final int dbexcpMissingEndingSingleQuote = 10003 ;//PBDB10003
    public static final int dbexcpUnexpectedCharacterFound = 10004 ;//PBDB10004
    public static final int dbexcpUnexpectedTokenFound = 10005 ;//PBDB10005
    public static final int dbexcpExpectedTerm = 10006 ;//PBDB10006
    public static final int dbexcpMissingQueryExpression = 10007 ; //PBDB10007
    public static final int dbexcpNotConstantExpression = 10008 ; //PBDB10008
    public static final int dbexcpMissingRelationalOperator = 10009 ; //PBDB10009
    public static final int dbexcpInvalidSQLDatatype = 10010 ; //PBDB10010
    public static final int dbexcpLOBSizeTooLarge = 10011 ; //PBDB10011
    public static final int dbexcpInvalidDefaultValue = 10012 ; //PBDB10012
    public static final int dbexcpDefaultValuesFound = 10013 ; //PBDB10013
    public static final int dbexcpInvalidBlobFormat = 10014 ; //PBDB10014
    public static final int dbexcpLikeOnlyForCharacters = 10015 ; //PBDB10015
    public static final int dbexcpInvalidGrantObjectType = 10016 ; //PBDB10016
    public static final int dbexcpInvalidGrantPrivilegeType = 10017 ; //PBDB10017
    public static final int dbexcpInvalidRevokeObjectType = 10018 ; //PBDB10018
    public static final int dbexcpInvalidRevokePrivilegeType = 10019 ; //PBDB10019
    public static final int dbexcpInvalidTableBefore = 10020 ; //PBDB10020
    public static final int dbexcpInvalidAfterDeleteStatement = 10021 ; //PBDB10021
    public static final int dbexcpInvalidBeforeDelete = 10022 ; //PBDB10022
    public static final int dbexcpInvalidBeforeInsert = 10023 ; //PBDB10023
    public static final int dbexcpInvalidAliasValuesEqual = 10024 ; //PBDB10024
    public static final int dbexcpNoSuchSetParameter = 10025 ; //PBDB10025
    public static final int dbexcpNoReferentialAction = 10026 ; //PBDB10026
    public static final int dbexcpScaleGPrecision = 10027 ; //PBDB10027
    public static final int dbexcpLobPageSizeTooLarge = 10028 ; //PBDB10028
    public static final int dbexcpTooManyPageSizes = 10029 ; //PBDB10029
    public static final int dbexcpDupPageSizeDef = 10030 ; //PBDB10030
    public static final int dbexcpSizeTooSmall = 10031 ; //PBDB10031
    public static final int dbexcpTblPageSizeTooLarge = 10032 ; //PBDB10032
    public static final int dbexcpNewValuesStatementTrigger = 10033 ; //PBDB10033
    public static final int dbexcpInvalidAfterInsertStatement = 10034 ; //PBDB10034
    public static final int dbexcpOnlyRoutineInvocationAllowed = 10035 ; //PBDB10035
    public static final int dbexcpInvalidTriggerAliasNameUsed = 10036 ; //PBDB10036
    public static final int dbexcpTableNotFoundForTrigger = 10037 ; //PBDB10037
    public static final int dbexcpInvalidBeforeUpdate = 10038 ; //PBDB10038
    public static final int dbexcpInvalidAfterUpdateStatement = 10039 ; //PBDB10039
    public static final int dbexcpTriggerAliasExists = 10040 ; //PBDB10040
    public static final int dbexcpInvalidAfterDeleteRow = 10041 ; //PBDB10041
    public static final int dbexcpInvalidAfterInsertRow = 10042 ; //PBDB10042
    public static final int dbexcpInvalidParameterMode = 10043 ; //PBDB10043
    public static final int dbexcpNoColumnsExistForConstraint = 10044 ; //PBDB10044
    public static final int dbexcpFloatPrecisionGreaterSizeNotAllowed = 10045 ; //PBDB10045
    public static final int dbexcpInvalidRightJoin = 10046 ; //PBDB10046
    public static final int dbexcpViewTextTooLong = 10047 ; //PBDB10047
    public static final int dbexcpViewContainsParameter = 10048 ; //PBDB10048
    public static final int dbexcpDifferentUnionTypes = 10049 ; //PBDB10049
    /**
     * Identity-column codes 10050 to 10054 follow straight after 10049 but, unlike the constants
     * above them, carry no trailing tag comment. The int value alone is their code.
     */
    public static final int dbexcpInvalidDatatypeForIdentity = 10050;
    public static final int dbexcpInvalidIdentityValue = 10051;
    public static final int dbexcpDuplicateIdentityColumn = 10052;
    public static final int dbexcpGeneratedKeysLimitReached = 10053;
    public static final int dbexcpIdentityColumnNoUpdate = 10054; 

    /**
     * 15000 opens the largest band. It runs mostly one step at a time up to 15098 and then resumes
     * at 15300. 15000 itself is a named constant as well as the base, so a test written as code >
     * 15000 would leave it out.
     */
    public static final int dbexcpDataDictionary = 15000 ; //PBDB15000
    public static final int dbexcpAccessRuleViolation = 15001 ; //PBDB15001
    public static final int dbexcpDependentConstraintsExist = 15002 ; //PBDB15002
    public static final int dbexcpAmbiguousColumnReference = 15003 ; //PBDB15003
    public static final int dbexcpColumnNotFoundInTable = 15004 ; //PBDB15004
    public static final int dbexcpTableNameTwice = 15005 ; //PBDB15005
    public static final int dbexcpInvalidTable = 15006 ; //PBDB15006
    public static final int dbexcpInvalidOrderByNumber = 15007 ; //PBDB15007
    public static final int dbexcpOrderByExpNotFound = 15008 ; //PBDB15008
    public static final int dbexcpTableNotFound = 15009 ; //PBDB15009
    public static final int dbexcpIndexNotFound = 15010 ; //PBDB15010

    public static final int dbexcpTableExists = 15011 ; //PBDB15011
    public static final int dbexcpIndexExists = 15012 ; //PBDB15012
    public static final int dbexcpSchemaNotFound = 15013 ; //PBDB15013
    public static final int dbexcpColumnTooLong = 15014 ; //PBDB15014
    public static final int dbexcpMultiplePrimaryKeys = 15015 ; //PBDB15015
    public static final int dbexcpKeyColumnNull = 15016 ; //PBDB15016
    public static final int dbexcpForeignKeyNotExist = 15017 ; //PBDB15017
    public static final int dbexcpUndefinedColumn = 15018 ; //PBDB15018
    public static final int dbexcpDuplicateColumn = 15019 ; //PBDB15019
    /**
     * 15020 is followed directly by 15021, so the user, routine and trigger codes that come next
     * continue the same sequence rather than starting a new sub-band.
     */
    public static final int dbexcpNotGroupColumn = 15020 ; //PBDB15020
    
    public static final int dbexcpDatabaseNotFound = 15021 ; //PBDB15021
    public static final int dbexcpUserNotFound = 15022 ; //PBDB15022
    public static final int dbexcpRoutineNotFound = 15023 ; //PBDB15023
    public static final int dbexcpTriggerNotFound = 15024 ; //PBDB15024
    public static final int dbexcpNoRoutineFound = 15025 ; //PBDB15025
    public static final int dbexcpRoutineAlreadyExists = 15026 ; //PBDB15026
    public static final int dbexcpTriggerAlreadyExists = 15027 ; //PBDB15027
    public static final int dbexcpRoutineRuntimeException = 15028 ; //PBDB15028
    public static final int dbexcpRoutineMethodNotFound = 15029 ; //PBDB15029
    public static final int dbexcpRoutineThrewException = 15030 ; //PBDB15030
    public static final int dbexcpRoutineNameError = 15031 ; //PBDB15031
    public static final int dbexcpInvalidJoinColumnReference = 15032 ; //PBDB15032
    public static final int dbexcpCreateOpenDatabase = 15033 ; //PBDB15033
    public static final int dbexcpInvalidSysAdminCDB = 15034 ; //PBDB15034
    public static final int dbexcpIncompatibleTypesInUnion = 15035 ; //PBDB15035
    public static final int dbexcpNumberOfExpressionsDifferentInUnion = 15036 ; //PBDB15036
    public static final int dbexcpSchemaIdNotFound = 15037 ; //PBDB15037
    public static final int dbexcpTableIdNotFound = 15038 ; //PBDB15038
    public static final int dbexcpUpdateSetDifferentNumber = 15039 ; //PBDB15039
    public static final int dbexcpDropSysTableNotSysAdmin = 15040 ; //PBDB15040
    public static final int dbexcpUpdateSysTableNotSysAdmin = 15041 ; //PBDB15041
    public static final int dbexcpNoPrimaryForeignKeysPair = 15042 ; //PBDB15042
    public static final int dbexcpInvalidNegateDataType = 15043 ; //PBDB15043
    public static final int dbexcpPrimaryKeyDefaultNull = 15044 ; //PBDB15044
    public static final int dbexcpInvalidConstraintType = 15045 ; //PBDB15045
    /**
     * dbexcpRoutineNotFound (15023), dbexcpNoRoutineFound (15025) and dbexcpRoutineNotFound2
     * (15046) are three separate values. Code that checks for a failed routine lookup by value has
     * to list each one it means to handle.
     */
    public static final int dbexcpRoutineNotFound2 = 15046 ; //PBDB15046
    public static final int dbexcpInvalidFKColCnt = 15047 ; //PBDB15047
    public static final int dbexcpInvalidFKColMismatch = 15048 ; //PBDB15048
    public static final int dbexcpAccessRuleViolationSchemaCreate = 15049 ; //PBDB15049
    public static final int dbexcpAccessRuleViolationSchemaDrop = 15050 ; //PBDB15050
    public static final int dbexcpConstraintColumnNotFound = 15051 ; //PBDB15051
    public static final int dbexcpColumnMultiUseInConstraint = 15052 ; //PBDB15052
    public static final int dbexcpRoutineBodyLanguageMismatch = 15053 ; //PBDB15053
    /**
     * Numbering steps from 15053 straight to 15055, so no constant in this interface holds 15054.
     * A loop over 15000 to 15098 would meet that value and 15097 without finding a name for them.
     */
    public static final int dbexcpNotFullyQualifiedUsingClause = 15055 ; //PBDB15055
    public static final int dbexcpConstraintNotFound = 15056 ; //PBDB15056
    public static final int dbexcpConstraintExists = 15057 ; //PBDB15057
    public static final int dbexcpNoPrimaryKeyFound = 15058 ; //PBDB15058
    public static final int dbexcpLanguageRoutineBodyMismatch = 15059 ; //PBDB15059
    public static final int dbexcpRoutineNotOutParameter = 15060 ; //PBDB15060
    public static final int dbexcpRoutineTypesAllowed = 15061 ; //PBDB15061
    /**
     * From 15062 onward the trailing tag comments stop, although the values keep climbing one step
     * at a time through 15096.
     */
    public static final int dbexcpDuplicateNaturalJoinColumn = 15062;
    public static final int dbexcpAmbiguousUsingJoinColumn = 15063;
    public static final int dbexcpAmbiguousViewColumnName = 15064;
    public static final int dbexcpNumViewColsMismatch = 15065;
    public static final int dbexcpViewNotAllowed = 15066;
    public static final int dbexcpRefConstraintReferencesView = 15067;
    public static final int dbexcpViewNotUpdateable = 15068;
    public static final int dbexcpSimilarIndexExists = 15069;
    public static final int dbexcpDependentViewExists = 15070;

    /**
     * The user, role and privilege codes continue the 15000 band without a gap from 15071 through
     * 15088. The extra spaces before the equals signs only align the text and play no part in the
     * values.
     */
    public static final int dbexcpIllegalUserOrRoleName     = 15071; 
    public static final int dbexcpUserOrRoleNotFound        = 15072; 
    public static final int dbexcpRoleAlreadyExists         = 15073; 
    public static final int dbexcpRoleGrantCycle            = 15074; 
    public static final int dbexcpCurrentRoleIsNull         = 15075; 
    public static final int dbexcpCannotDropPredefinedUser  = 15076; 
    public static final int dbexcpCannotDropPredefinedRole  = 15077; 
    public static final int dbexcpCannotDropDBOwner         = 15078; 
    public static final int dbexcpRoleAccessRuleViolation   = 15079; 
    public static final int dbexcpGrantPrivViolation        = 15080; 
    public static final int dbexcpGrantRoleViolation        = 15081; 
    public static final int dbexcpDependentTablePrivExists  = 15082; 
    public static final int dbexcpDependentColumnPrivExists = 15083; 
    public static final int dbexcpDependentRoutinePrivExists= 15084; 
    public static final int dbexcpDependentRoleExists       = 15085; 
    public static final int dbexcpDependentUserExists       = 15086; 
    public static final int dbexcpNotAuthorized             = 15087; 
    public static final int dbexcpMustBeDBA                 = 15088; 

    /**
     * 15089 to 15096 continue the same run one step at a time, all within the 15000 band.
     */
    public static final int dbexcpIndexAndTableSchemaNotSame= 15089; 
    public static final int dbexcpDependentIndexesExist     = 15090;
    public static final int dbexcpDependentRoutinesExist    = 15091;
    public static final int dbexcpDependentSchemasExist     = 15092;
    public static final int dbexcpDependentTablesExist      = 15093;
    public static final int dbexcpDependentTriggersExist    = 15094;
    public static final int dbexcpInvalidPassword           = 15095;
    public static final int dbexcpPredefinedUserAlreadyExists = 15096;

    /**
     * 15098 follows 15096 with nothing assigned to 15097, and it is the highest value below the
     * schema codes.
     */
    public static final int dbexcpRoutineMustBeStatic =15098;

    /**
     * The schema codes sit apart at 15300, 15302 and 15303, with 15301 unused, well above the run
     * that ends at 15098. A test such as code >= 15000 && code < 15100 therefore misses all three,
     * while code >= 15000 && code < 16000 catches them.
     */
    public static final int dbexcpInvalidSchema = 15300;
    public static final int dbexcpInvalidSchemaList = 15302;
    public static final int dbexcpInvalidSchemaUser = 15303;

    /**
     * 20000 is the only value between 15303 and 25000 in this interface, so its band holds this
     * single code.
     */
    public static final int dbexcpQueryError = 20000 ;

    /**
     * 25000 opens the runtime band, which the hundreds digit splits further. 250xx holds general
     * execution codes from 25000 to 25033, 251xx cursors, 252xx mostly names marked DE, 253xx
     * names marked ER and SR, 254xx mostly transaction and savepoint names, and 255xx and 257xx
     * triggers. For example, 25105 has hundreds digit 1 and so sits with the cursor codes.
     */
    public static final int dbexcpRuntimeExecution = 25000 ;//  PBDB25000
    public static final int dbexcpRTEBind = 25001 ;// PBDB25001
    public static final int dbexcpRTEDescribe = 25002 ;// PBDB25002
    public static final int dbexcpRTEFetch = 25003 ;// PBDB25003
    public static final int dbexcpMarkerMismatch = 25004 ;// PBDB25004
    public static final int dbexcpInvalidBooleanValue = 25005 ;// PBDB25005
    public static final int dbexcpNotSupported = 25006 ;// PBDB25006
    public static final int dbexcpCastResultType = 25007 ;// PBDB25007

    public static final int dbexcpNullNotAllowed = 25008; //PBDB25008
    public static final int dbexcpLogOffInTxn = 25009; //PBDB25009
    public static final int dbexcpInvStmtForPlanOnly = 25010; //PBDB25010
    public static final int dbexcpNotSingleScalarValue = 25011; //PBDB25011
    public static final int dbexcpInvalidResultSet = 25012; //PBDB25012
    public static final int dbexcpRTEGetResultSet = 25013; //PBDB25013
    public static final int dbexcpUserSignalStatementInvoked = 25014; //PBDB25014
    public static final int dbexcpInvalidConversion = 25015; //PBDB25015
    public static final int dbexcpDefaultValueRequired = 25016; //PBDB25016
    public static final int dbexcpInvalidResultSetType = 25017; //PBDB25017
    public static final int dbexcpInvalidResultSetCType = 25018; //PBDB25018
    public static final int dbexcpInvalidResultSetMethod = 25019; //PBDB25019
    public static final int dbexcpLogOnInTxn = 25020; //PBDB25020
    /**
     * 25021 and the later 250xx constants, apart from 25024 to 25026, carry no trailing tag
     * comment. The run still continues without a gap up to 25033.
     */
    public static final int dbexcpInvalidIsolationAccessCombo = 25021;

    public static final int dbexcpInvalidConnection = 25022;
    public static final int dbexcpNoConnectionFound = 25023;

    /**
     * These three XA-named codes sit inside the 250xx run, separate from the dbexcpXA_ and
     * dbexcpXAER_ constants that start at 28000. The two sets share no values, so matching the
     * 28000 range does not catch these.
     */
    public static final int dbexcpXATranExist = 25024;//PBDB25024
    public static final int dbexcpXATranNotFound = 25025;//PBDB25025
    public static final int dbexcpXAInvalidScan = 25026;//PBDB25026

    public static final int dbexcpTxnInUse = 25027;
    public static final int dbexcpSetTransactionFailed = 25028;
    public static final int dbexcpNotToolsBackup = 25029;
    public static final int dbexcpInvalidBackupClass = 25030;
    public static final int dbexcpBackupSecurityViolation = 25031;
    public static final int dbexcpBackupError = 25032;
    public static final int dbexcpInternalError = 25033;

    /**
     * The cursor sub-band runs from 25101 to 25108. Working through the hundreds digit, (code -
     * 25000) / 100 gives 1 for every value from 25101 to 25108.
     */
    public static final int dbexcpAmbigousCursorName = 25101 ;// PBDB25101
    public static final int dbexcpInvalidCursorName = 25102 ;// PBDB25102
    public static final int dbexcpCursorSensitivityRejected = 25103 ;// PBDB25103
    public static final int dbexcpCursorSensitivityFailed = 25104 ;// PBDB25104
    public static final int dbexcpInvalidCursorState = 25105 ;// PBDB25105
    public static final int dbexcpCursorOperationFailed = 25106 ;// PBDB25106
    public static final int dbexcpCursorUpdateFailed = 25107 ;// PBDB25107
    public static final int dbexcpNotOnValidRow = 25108; // PBDB25108

    /**
     * 25201 opens the 252xx sub-band, where most names start with dbexcpDE. It climbs one step at
     * a time through 25226.
     */
    public static final int dbexcpDEStringRightTruncation = 25201 ;// PBDB25201
    public static final int dbexcpDENullValueNoIndicator = 25202 ;// PBDB25202
    public static final int dbexcpDENumericValueRange = 25203 ;// PBDB25203
    public static final int dbexcpDENullValueNotAllowed = 25204 ;// PBDB25204
    public static final int dbexcpDEErrorInAssignment = 25205 ;// PBDB25205
    public static final int dbexcpDEInvalidDatetimeFormat = 25206 ;// PBDB25206
    public static final int dbexcpDEDatetimeOverflow = 25207 ;// PBDB25207
    public static final int dbexcpDEInvalidTimezone = 25208 ;// PBDB25208
    public static final int dbexcpDEInvalidIndicatorValue = 25209 ;// PBDB25209
    public static final int dbexcpDESubstringError = 25210 ;// PBDB25210

    public static final int dbexcpDEDivisionByZero = 25211; // PBDB25211
    public static final int dbexcpDEInvalidUpdateValue = 25212; // PBDB25212
    public static final int dbexcpDEIntervalOverflow = 25213; // PBDB25213
    public static final int dbexcpDEInvalidCharCast = 25214; // PBDB25214
    public static final int dbexcpDEInvalidEscapeChar = 25215; // PBDB25215
    public static final int dbexcpDEInvalidLimitValue = 25216; // PBDB25216
    public static final int dbexcpDEIndicatorOverflow = 25217; // PBDB25217
    public static final int dbexcpDEInvalidParameterValue = 25218; // PBDB25218
    public static final int dbexcpDEInvalidEscapeSequence = 25219; // PBDB25219
    public static final int dbexcpDEStringLengthMismatch = 25220; // PBDB25220
    public static final int dbexcpDETrimError = 25221; // PBDB25221
    public static final int dbexcpDERowAlreadyExists = 25222; // PBDB25222
    public static final int dbexcpDENullValueInTarget = 25223; // PBDB25223
    public static final int dbexcpDEInvalidExpression = 25224; // PBDB25224
    public static final int dbexcpDENullRowNotAllowed = 25225; // PBDB25225
    public static final int dbexcpDENoApplicableCastOperator = 25226; // PBDB25226

    /**
     * 25227 to 25229 fall inside the 252xx sub-band even though their names lack the DE marker.
     * Grouping by hundreds digit and grouping by name prefix therefore give different sets. For
     * example, 25228 counts as 252xx but is not a DE name.
     */
    public static final int dbexcpUserAlreadyExists = 25227; //PBDB25227
    public static final int dbexcpSchemaAlreadyExists = 25228; //PBDB25228
    public static final int dbexcpDuplicateRow = 25229; // PBDB25229

    /**
     * 25230 returns to the DE naming and is the highest value in the 252xx sub-band.
     */
    public static final int dbexcpDEDataRightTruncation = 25230; // PBDB25230

    /**
     * 25301 to 25306 carry the ER marker and 25307 to 25310 carry the SR marker. Both share the
     * 253xx sub-band, so only the name tells the two sets apart, not the hundreds digit.
     */
    public static final int dbexcpERContainingSQLDisallowed = 25301 ;// PBDB25301
    public static final int dbexcpERModifyingSQLDisallowed = 25302 ;// PBDB25302
    public static final int dbexcpERProhibitedSQLStmt = 25303 ;// PBDB25303
    public static final int dbexcpERReadingSQLDisallowed = 25304 ;// PBDB25304
    public static final int dbexcpERInvalidSQLStateReturned = 25305 ;// PBDB25305
    public static final int dbexcpERNullValueNotAllowed = 25306 ;// PBDB25306

    public static final int dbexcpSRModifyingSQLDisallowed = 25307 ;// PBDB25307
    public static final int dbexcpSRProhibitedSQLStmt = 25308 ;// PBDB25308
    public static final int dbexcpSRReadingSQLDisallowed = 25309 ;// PBDB25309
    public static final int dbexcpSRNoReturnStatementExecuted = 25310 ;// PBDB25310

    /**
     * 25401 opens the 254xx sub-band. The ITS names run to 25410, the XRB names take 25411 to
     * 25414, and the savepoint and statement codes continue the run after them.
     */
    public static final int dbexcpInvalidTransactionInitiation = 25401 ;// PBDB25401
    public static final int dbexcpITSActiveSQLX = 25402 ;// PBDB25402
    public static final int dbexcpITSBranchXactive = 25403 ;// PBDB25403
    public static final int dbexcpITSAccessMode = 25404 ;// PBDB25404
    public static final int dbexcpITSIsolationLevel = 25405 ;// PBDB25405
    public static final int dbexcpITSNoActiveSQLX = 25406 ;// PBDB25406
    public static final int dbexcpITSReadOnlySQLX = 25407 ;// PBDB25407
    public static final int dbexcpITSMixingSchemaDataStmts = 25408 ;// PBDB25408
    public static final int dbexcpITSHeldCursorIsolationLevel = 25409 ;// PBDB25409
    public static final int dbexcpITSInvalidXTermination = 25410 ;// PBDB25410

    public static final int dbexcpXRBSerializationFailure = 25411 ;// PBDB25411
    public static final int dbexcpXRBIntegrityConstraintViolation = 25412 ;// PBDB25412
    public static final int dbexcpXRBCompletionUnknown = 25413 ;// PBDB25413
    public static final int dbexcpXRBTriggeredActionExcept = 25414 ;// PBDB25414
    public static final int dbexcpSavepointSpecificationExcept = 25415 ;// PBDB25415
    public static final int dbexcpTooManySavepoints = 25416 ;// PBDB25416
    public static final int dbexcpStmtNotAllowed = 25417 ;// PBDB25417
    /**
     * 25418 and 25419 extend the 254xx run without tag comments, making 25419 the highest value in
     * that sub-band.
     */
    public static final int dbexcpDataLogOff = 25418;
    public static final int dbexcpIOException = 25419;

    /**
     * 25501 is the only constant in 255xx, just as 25702 is the only one in 257xx, so each of
     * those two sub-bands holds a single code here.
     */
    public static final int dbexcpTriggerActionException = 25501;


    public static final int dbexcpTriggerDataChangeViolation = 25702 ;// PBDB25702

    /**
     * 26801 to 26803 lie past every 25000 sub-band and below 28000. Nothing else here falls in the
     * 26xxx or 27xxx ranges.
     */
    public static final int dbexcpCardinalityViolation = 26801 ;// PBDB26801
    public static final int dbexcpWithCheckOptionViolation = 26802;// PBDB26802   
    public static final int dbexcpIntegrityConstraintViolation = 26803 ;// PBDB26803

    /**
     * The XA block runs one step at a time from 28000 to 28024. The dbexcpXA_ names come first,
     * through 28016, and the dbexcpXAER_ names follow from 28017. A code's offset from 28000 gives
     * its position, so 28007 is the seventh after the base.
     */
    public static final int dbexcpXA_RBBASE = 28000 ; // PBDB28000
    public static final int dbexcpXA_RBROLLBACK = 28001 ; // PBDB28001
    public static final int dbexcpXA_RBCOMMFAIL = 28002 ; // PBDB28002
    public static final int dbexcpXA_RBDEADLOCK = 28003 ; // PBDB28003
    public static final int dbexcpXA_RBINTEGRITY = 28004 ; // PBDB28004
    public static final int dbexcpXA_RBOTHER = 28005 ; // PBDB28005
    public static final int dbexcpXA_RBPROTO = 28006 ; // PBDB28006
    public static final int dbexcpXA_RBTIMEOUT = 28007 ; // PBDB28007
    public static final int dbexcpXA_RBTRANSIENT = 28008 ; // PBDB28008
    public static final int dbexcpXA_RBEND = 28009 ; // PBDB28009
    public static final int dbexcpXA_NOMIGRATE = 28010 ; // PBDB28010
    public static final int dbexcpXA_HEURHAZ = 28011 ; // PBDB28011
    public static final int dbexcpXA_HEURCOM = 28012 ; // PBDB28012
    public static final int dbexcpXA_HEURRB = 28013 ; // PBDB28013
    public static final int dbexcpXA_HEURMIX = 28014 ; // PBDB28014
    public static final int dbexcpXA_RETRY = 28015 ; // PBDB28015
    public static final int dbexcpXA_RDONLY = 28016 ; // PBDB28016
    public static final int dbexcpXAER_ASYNC = 28017 ; // PBDB28017
    public static final int dbexcpXAER_RMERR = 28018 ; // PBDB28018
    public static final int dbexcpXAER_NOTA = 28019 ; // PBDB28019
    public static final int dbexcpXAER_INVAL = 28020 ; // PBDB28020
    public static final int dbexcpXAER_PROTO = 28021 ; // PBDB28021
    public static final int dbexcpXAER_RMFAIL = 28022 ; // PBDB28022
    public static final int dbexcpXAER_DUPID = 28023 ; // PBDB28023
    public static final int dbexcpXAER_OUTSIDE = 28024 ; // PBDB28024

    /**
     * 40000 and 40001 are the only codes in the 40000 band, and 45000 on its own forms the next
     * band.
     */
    public static final int dbexcpCatalogsError = 40000;
    public static final int dbexcpCatalogsIntErr = 40001;

    public static final int dbexcpSpaceMgrError = 45000; // PBDB45000

    /**
     * The cache codes run without a gap from 50000 to 50013. Here 50000 is both the band base and
     * a specific condition.
     */
    public static final int dbexcpCacheErrFull = 50000; // PBDB50000
    public static final int dbexcpCacheErrIOError = 50001; //PBDB50001
    public static final int dbexcpCacheErrPageNotFound = 50002; //PBDB50002
    public static final int dbexcpCacheErrPageZeroNotAllowed = 50003; //PBDB50003
    public static final int dbexcpCacheErrPageNotFlushable = 50004; //PBDB50004
    public static final int dbexcpCacheErrPageFactoryNull = 50005; //PBDB50005
    public static final int dbexcpCacheDatabaseNotFound = 50006; //PBDB50006
    public static final int dbexcpCacheServerDatabaseNotFound = 50007; //PBDB50007
    public static final int dbexcpCacheDatabaseAlreadyExists = 50008; //PBDB50008
    public static final int dbexcpCacheErrRefCountBelowZero= 50009; //PBDB50009
    public static final int dbexcpCacheNoContext = 50010; //PBDB50010
    public static final int dbexcpCacheFileOverflow = 50011; //PBDB50011
    public static final int dbexcpCacheFileIntegrityError = 50012; //PBDB50012
    public static final int dbexcpCacheFileOpenError = 50013; //PBDB50013

    /**
     * 55000, 60000 and 65000 each hold a single round code, 5000 apart. 70000 continues that
     * spacing and also begins a short run up to 70002.
     */
    public static final int dbexcpTransactionMgrError = 55000; //PBDB55000
    public static final int dbexcpLogMgrError = 60000; //PBDB60000
    public static final int dbexcpRecoveryMgrError= 65000; //PBDB65000
    public static final int dbexcpReplicationMgrError = 70000; //PBDB70000

    public static final int dbexcpFilterTableNotSpecified = 70001; //PBDB70001

    public static final int dbexcpUnisyncTableNotFound = 70002; //PBDB70002

    /**
     * 75000 through 79002 form five small runs, one per thousand, each starting at its round
     * value: 75000 to 75001, 76000 to 76001, 77000 to 77003, 78000 to 78005 and 79000 to 79002.
     */
    public static final int dbexcpFileIOError = 75000; //PBDB75000
    public static final int dbexcpUnsupportedEncodingException = 75001; //PBDB75001

    public static final int dbexcpDbgaErrorOnPropertiesFile = 76000;
    public static final int dbexcpDbgaManagerCreationFailure = 76001;

    public static final int dbexcpSortOutOfMemory = 77000; //PBDB77000
    public static final int dbexcpSortNoSuchElement = 77001; //PBDB77001
    public static final int dbexcpSortClassCastException = 77002; //PBDB77002
    public static final int dbexcpSortIOException = 77003; //PBDB77003

    public static final int dbexcpDtClassCastException = 78000; //PBDB78000
    public static final int dbexcpUnknownMarkerType = 78001; //PBDB78001
    public static final int dbexcpInvalidOperandType = 78002; //PBDB78002
    public static final int dbexcpInvalidNumberFormat = 78003; //PBDB78003
    /**
     * 78004 and 78005 continue the 78000 run but, unlike 78000 to 78003, have no tag comment.
     */
    public static final int dbexcpDefaultValueConvertError = 78004;
    public static final int dbexcpMismatchedLocale = 78005;

    public static final int dbexcpStartupException = 79000; //PBDB79000
    public static final int dbexcpDBInitException = 79001; //PBDB79001
    public static final int dbexcpDBAlreadyExists = 79002; //PBDB79002

    // Insert failed
    public static final int dbexcpInsertFailure = 81000; //PBDB81000

    // Lob offset out of range error
    public static final int dbexcpLobOffsetOutOfRange = 82000; //PBDB82000
    /**
     * 82000 to 82003 form one run, while 81000 above is the only value in its band.
     */
    public static final int dbexcpLobReadFailure = 82001; //PBDB82001
    public static final int dbexcpDataIsStream = 82002; //PBDB82002
    public static final int dbexcpLobTooLargeForConversion = 82003; //PBDB82003

    /**
     * 83000 to 83003 and 84000 to 84004 follow the same pattern: a round base followed by
     * consecutive values.
     */
    public static final int dbexcpNetNoServerSideShadowObject = 83000; //PBDB83000
    public static final int dbexcpNetNoMethodOfThisName = 83001; //PBDB83001
    public static final int dbexcpNetIOException = 83002; //PBDB83002
    public static final int dbexcpNetMaxConnectionsExceeded = 83003; //PBDB83003

    public static final int dbexcpLockTimeOut = 84000; //PBDB84000
    public static final int dbexcpLockPromotionTimeOut = 84001; //PBDB84001
    public static final int dbexcpLockEscalationTimeOut = 84002; //PBDB84002
    /**
     * 84003 and 84004 continue the lock run without tag comments.
     */
    public static final int dbexcpTableLockNotFound = 84003;
    public static final int dbexcpTableLockNotCompatible = 84004;

    /**
     * 85000 stands alone, and 86000 then opens the longest run in the file.
     */
    public static final int dbexcpRefIntegrityViolation = 85000; //PBDB85000

    /**
     * The 86000 run reaches 86043, but no constant holds 86024, 86025 or 86026, because 86023 is
     * followed directly by 86027. A count of this run therefore gives 41 codes rather than 44.
     */
    public static final int dbexcpBlobIOError = 86000; //PBDB86000
    public static final int dbexcpBlobLengthTooLarge= 86001; //PBDB86001
    public static final int dbexcpClobIOError = 86002; //PBDB86002
    public static final int dbexcpClobIOErrorGetAsciiStream = 86003; //PBDB86003
    public static final int dbexcpClobLengthTooLarge = 86004; //PBDB86004
    public static final int dbexcpStatementClosed = 86005; //PBDB86005
    public static final int dbexcpSelectStatementNotAllowed = 86006; //PBDB86006
    public static final int dbexcpSetAutoCommitToFalse = 86007; //PBDB86007
    public static final int dbexcpNoStatementsAvailable = 86008; //PBDB86008
    public static final int dbexcpMethodNotSupported = 86009; //PBDB86009
    public static final int dbexcpJDBCAPINotSupported = 86010; //PBDB86010
    public static final int dbexcpNoBindVariablesAvailable = 86011; //PBDB86011
    public static final int dbexcpObjectNotSerializable = 86012; //PBDB86012
    public static final int dbexcpObjectIOException = 86013; //PBDB86013
    public static final int dbexcpBindVaraiblesExceeded = 86014; //PBDB86014
    public static final int dbexcpColumnNotExists = 86015; //PBDB86015
    public static final int dbexcpDateFormatError = 86016; //PBDB86016
    public static final int dbexcpNumberFormatError = 86017; //PBDB86017
    public static final int dbexcpInvalidatedResultSet = 86018; //PBDB86018
    public static final int dbexcpResultSetIOErrorGetBytes = 86019; //PBDB86019
    public static final int dbexcpParserSyntaxError = 86020; //PBDB86020
    public static final int dbexcpResultSetIOException = 86021; //PBDB86021
    public static final int dbexcpPrimitivesIOException = 86022; //PBDB86022
    public static final int dbexcpConnectionURLError = 86023; //PBDB86023
    public static final int dbexcpConnectionIOError = 86027; //PBDB86027
    public static final int dbexcpInvalidRsState = 86028; //PBDB86028
    public static final int dbexcpWrongMethod = 86029;    //PBDB86029
    public static final int dbexcpCancelled = 86030;
    public static final int dbexcpInvalidFetchSize = 86031; //PBDB86031
    public static final int dbexcpInvalidMaxRows = 86032; //PBDB86032
    public static final int dbexcpInvalidMaxFieldSize = 86033; //PBDB86033
    public static final int dbexcpOnlySelectStatementAllowed = 86034; //PBDB86034
    public static final int dbexcpInvalidTime = 86035; //PBDB86035
    public static final int dbexcpTrigAliasNotSupported = 86036;
    public static final int dbexcpTrigSetNotAllowed = 86037;
    public static final int dbexcpAnotherDatabaseAlreadyOpen = 86038;
    public static final int dbexcpWrongPatternProvided = 86039;
    public static final int dbexcpInvalidParameter = 86040;
    public static final int dbexcpInvalidArrayParameter = 86041;
    /**
     * dbexcpJDBCFeatureNotSupported (86042), dbexcpJDBCAPINotSupported (86010),
     * dbexcpMethodNotSupported (86009) and dbexcpNotSupported (25006) are four separate values. A
     * check for unsupported calls by value must list each one it handles.
     */
    public static final int dbexcpJDBCFeatureNotSupported = 86042;
    public static final int dbexcpJDBCOperationError = 86043;

    /**
     * 90000 to 90006 are the highest codes here. Because every value is at most 90006, each fits
     * in five decimal digits, which matches the width of the padded trailing tags.
     */
    public static final int dbexcpSeverShutDown = 90000; //PBDB90000
    public static final int dbexcpSeverShutDownForce = 90001; //PBDB90001
    public static final int dbexcpCanNotShutDownServer = 90002; //PBDB90002
    public static final int dbexcpDatabaseCreationNotAllowed = 90003;
    public static final int dbexcpMaxDBSizeReached = 90004;
    public static final int dbexcpCanNotShutDownDB = 90005;
    /**
     * dbexcpServerShutdown (90006) and dbexcpSeverShutDown (90000) differ only in spelling and
     * letter case, yet they hold separate values, so a comparison against one never matches the
     * other.
     */
    public static final int dbexcpServerShutdown = 90006;

}
