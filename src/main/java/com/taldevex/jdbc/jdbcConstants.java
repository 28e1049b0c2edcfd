/*
 * Holds the driver's fixed values as constants in an interface with no methods: capability flags
 * and size limits for metadata answers, product and function-list strings, URL tokens, bit codes
 * for statement and result-set modes, row-position markers, XA state and operation codes, and
 * database flags. The driver classes read majorVersion, minorVersion and isFullyCompliant for the
 * java.sql.Driver version and compliance calls. jdbcDriver.acceptsURL also matches SERVER_TOKEN
 * and EMBEDDED_TOKEN against the URL token after the subprotocol. Nothing here holds state or
 * needs calls in any order.
 */
package com.taldevex.jdbc;

/**
 * jdbcConstants has values for JDBC API config parameters. 
 *
 */

public interface jdbcConstants
{
	/**
	 * Interface fields are implicitly public, static and final. Because these are compile-time
	 * constants, classes that read them get the value built in, so changing one means recompiling
	 * every class that uses it.
	 */
	public final static boolean isAutoIncrement					=false;
	public final static boolean isCaseSensitive					=true;
	public final static boolean isSearchable					=true;
	public final static boolean isCurrency						=false;
	public final static boolean isSigned						=true;
	public final static boolean isReadOnly						=false;
	public final static boolean isWritable						=true;
	/**
	 * Of the four null-ordering flags, only nullsAreSortedLow is true.
	 */
	public final static boolean nullsAreSortedHigh				=false;
	public final static boolean nullsAreSortedLow				=true;
	public final static boolean nullsAreSortedAtStart			=false;
	public final static boolean nullsAreSortedAtEnd				=false;
	public final static boolean usesLocalFiles					=false;
	public final static boolean usesLocalFilePerTable			=false;
	public final static boolean supportsMixedCaseIdentifiers	=false;
	/**
	 * Unquoted identifiers are reported as stored in upper case, while quoted ones keep their
	 * case, so abc is stored as ABC and "abc" stays abc.
	 */
	public final static boolean storesUpperCaseIdentifiers		=true;
	public final static boolean storesLowerCaseIdentifiers		=false;
	public final static boolean storesMixedCaseIdentifiers		=false;
	public final static boolean supportsMixedCaseQuotedIdentifiers		=true;
	public final static boolean storesUpperCaseQuotedIdentifiers		=false;
	public final static boolean storesLowerCaseQuotedIdentifiers		=false;
	public final static boolean storesMixedCaseQuotedIdentifiers		=true;
	public final static boolean supportsAlterTableWithAddColumn			=true;
	public final static boolean supportsAlterTableWithDropColumn		=true;
	public final static boolean supportsColumnAliasing					=true;
	public final static boolean nullPlusNonNullIsNull					=true;
	public final static boolean supportsConvert							=false;
	public final static boolean supportsTableCorrelationNames			=true;
	public final static boolean supportsDifferentTableCorrelationNames	=true;
	public final static boolean supportsExpressionsInOrderBy			=true;
	public final static boolean supportsOrderByUnrelated					=true;
	public final static boolean supportsGroupBy							=true;
	public final static boolean supportsGroupByUnrelated				=false;
	public final static boolean supportsGroupByBeyondSelect				=true;
	public final static boolean supportsLikeEscapeClause				=true;
	public final static boolean supportsMultipleResultSets				=true;
	public final static boolean supportsMultipleTransactions			=true;
	public final static boolean supportsNonNullableColumns				=true;
	public final static boolean supportsMinimumSQLGrammar				=true;
	public final static boolean supportsCoreSQLGrammar					=true;
	public final static boolean supportsExtendedSQLGrammar				=true;
	public final static boolean supportsANSI92EntryLevelSQL				=true;
	public final static boolean supportsANSI92IntermediateSQL			=true;
	public final static boolean supportsANSI92FullSQL					=false;
	public final static boolean supportsIntegrityEnhancementFacility	=true;
	public final static boolean supportsOuterJoins						=true;
	public final static boolean supportsFullOuterJoins					=false;
	public final static boolean supportsLimitedOuterJoins				=true;
	public final static boolean isCatalogAtStart						=true;
	public final static boolean supportsSchemasInDataManipulation		=true;
	public final static boolean supportsSchemasInProcedureCalls			=true;
	public final static boolean supportsSchemasInTableDefinitions		=true;
	public final static boolean supportsSchemasInIndexDefinitions		=false;
	public final static boolean supportsSchemasInPrivilegeDefinitions	=false;
	public final static boolean supportsCatalogsInDataManipulation		=false;
	public final static boolean supportsCatalogsInProcedureCalls		=false;
	public final static boolean supportsCatalogsInTableDefinitions		=false;
	public final static boolean supportsCatalogsInIndexDefinitions		=false;
	public final static boolean supportsCatalogsInPrivilegeDefinitions	=false;
	public final static boolean supportsPositionedDelete				=false;
	public final static boolean supportsPositionedUpdate				=false;
	public final static boolean supportsSavepoints						=false;
	public final static boolean supportsSelectForUpdate					=false;
	public final static boolean supportsStoredProcedures				=true;
	public final static boolean supportsSubqueriesInComparisons			=true;
	public final static boolean supportsSubqueriesInExists				=false;
	public final static boolean supportsSubqueriesInIns					=true;
	public final static boolean supportsSubqueriesInQuantifieds			=false;
	public final static boolean supportsCorrelatedSubqueries			=false;
	public final static boolean supportsUnion							=false;
	public final static boolean supportsUnionAll						=true;
	public final static boolean supportsOpenCursorsAcrossCommit			=false;
	public final static boolean supportsOpenCursorsAcrossRollback		=false;
	public final static boolean supportsOpenStatementsAcrossCommit		=true;
	public final static boolean supportsOpenStatementsAcrossRollback	=true;
	public final static boolean doesMaxRowSizeIncludeBlobs				=true;
	public final static boolean supportsTransactions					=true;
	public final static boolean supportsDataDefinitionAndDataManipulationTransactions	=true;
	public final static boolean supportsDataManipulationTransactionsOnly				=false;
	public final static boolean dataDefinitionCausesTransactionCommit			=false;
	public final static boolean dataDefinitionIgnoredInTransactions				=false;
	public final static boolean supportsNamedParameters							=false;
	public final static boolean supportsMultipleOpenResults						=false;
	public final static boolean supportsResultSetHoldability					=false;
	public final static boolean supportsStatementPooling						=false;
	/**
	 * In the JDBC limit conventions a zero means no limit or an unknown limit. The same holds for
	 * maxFieldSize, the statement timeout and the zero-valued max* limits below.
	 */
	public final static int maxFieldSize			=0;
	public final static int maxRows					=34;
	public final static int defaultSQLTimeout		= 0;
	/**
	 * getMajorVersion and getMinorVersion in jdbcDriver return this pair unchanged, and
	 * jdbcEmbeddedDriver inherits both methods.
	 */
	public final static int majorVersion			=4;
	public final static int minorVersion			=2;
	/**
	 * jdbcDriver.jdbcCompliant returns this flag as is.
	 */
	public final static boolean	isFullyCompliant	=true;
	public final static int maxSizeVarChar			=4096;
	public final static int maxSizeVarBinary		=4096;
    public final static int maxBinaryLiteralLength  =65536;
    public final static int maxCharLiteralLength    =65536;
	public final static int maxColumnNameLength		=128;
	public final static int maxColumnsInGroupBy		=0;
	public final static int maxColumnsInIndex		=0;
	public final static int maxColumnsInOrderBy		=0;
	public final static int maxColumnsInSelect		=0;
	public final static int maxColumnsInTable		=0;
	public final static int maxConnections			=0;
	public final static int maxCursorNameLength		=0;
	public final static int maxIndexLength			=0;
	public final static int maxSchemaNameLength		=128;
	public final static int maxProcedureNameLength	=128;
	public final static int maxCatalogNameLength	=128;
	public final static int maxRowSize				=0;
	public final static int maxStatementLength		=65536;
	public final static int maxStatements			=0;
	public final static int maxTableNameLength		=128;
	public final static int maxTablesInSelect		=0;
	public final static int maxUserNameLength		=128;
	public final static String	DATABASE_PRODUCT_NAME	="PointBase";
	public final static String	PRODUCT_VERSION			="4.2RE build 204";
	public final static String	DRIVER_NAME				="PointBase JDBC Driver";
	public final static String	SQL_KEYWORDS			="";
	/**
	 * Each function list is one comma-separated string with no spaces, the shape the
	 * DatabaseMetaData function-list queries return.
	 */
	public final static String	NUMERIC_FUNCTIONS		="+,-,*,/";
	public final static String	STRING_FUNCTIONS		="SUBSTRING,LENGTH,UPPER,LOWER,TRIM,POSITION";
	/**
	 * Joining two literals with + still yields a compile-time constant. The first part ends in a
	 * comma, so the list reads on without a gap or a missing separator.
	 */
	public final static String	SYSTEM_FUNCTIONS		="SYSDATE,USERID,CURRENT_SCHEMA,CURRENT_SESSION," +
															"CURRENT_USER,CURRENT_TRANSACTION,CURRENT_PATH";
	public final static String	TIMEDATE_FUNCTIONS		="CURRENT_DATE,CURRENT_TIMESTAMP,CURRENT_TIME";
	/**
	 * The Java literal here is one double-quote character.
	 */
	public final static String 	IDENTIFIER_QUOTE_STRING	="\"";
	/**
	 * The escape "\\" makes this a one-character string holding a single backslash.
	 */
	public final static String 	SEARCH_ESCAPE_STRING	="\\";
	public final static String 	EXTRA_NAME_CHARACTERS	="#@$";
	public final static String	SCHEMA_TERM				="SCHEMA";
	public final static String	PROCUEDURE_TERM			="PROCEDURE";
	public final static String	CATALOG_TERM			="CATALOG";
	public final static String 	CATALOG_SEPARATOR		=".";

	/**
	 * acceptsURL compares these tokens with equalsIgnoreCase, so EMBEDDED and Server match too.
	 * Because its tokenizer also returns the colons, "jdbc:pointbase:embedded" is rejected while
	 * "jdbc:pointbase:embedded:db" is accepted, since a ":" token follows the word.
	 */
	public final static String  EMBEDDED_TOKEN			="embedded";
	/**
	 * A URL whose last token is server is accepted, such as "jdbc:pointbase:server". Any token
	 * after it, even a trailing colon, makes acceptsURL return false.
	 */
	public final static String  SERVER_TOKEN			="server";

	/**
	 * Statement types use distinct single bits (1, 2, 4), so a set of types can be held as one
	 * int. For example, FORWARD_ONLY|SCROLL_SENSITIVE is 5.
	 */
	public final static int	STMT_TYPE_FORWARD_ONLY		=1;
	public final static int	STMT_TYPE_SCROLL_INSENSITIVE=2;
	public final static int	STMT_TYPE_SCROLL_SENSITIVE	=4;

	/**
	 * The concurrency codes sit in bits above the statement types, so a type and a concurrency can
	 * share one int without overlap. For example, SCROLL_INSENSITIVE|CONCUR_UPDATABLE gives 0x22,
	 * and masking with 0x0F gets the type 2 back.
	 */
	public final static int	STMT_CONCUR_READ_ONLY	=0x10;
	public final static int	STMT_CONCUR_UPDATABLE	=0x20;

	/**
	 * The fetch directions are also distinct bits, 1, 2 and 4.
	 */
	public final static int	RS_FETCH_FORWARD		=1;
	public final static int	RS_FETCH_REVERSE		=2;
	public final static int	RS_FETCH_UNKNOWN		=4;
	/**
	 * The last-row marker is the largest int, 2147483647.
	 */
	public final static int	RS_LAST_ROW				=Integer.MAX_VALUE;
	/**
	 * The after-last marker is -2147483647 rather than Integer.MIN_VALUE (-2147483648), so
	 * negating it gives RS_LAST_ROW without overflow.
	 */
	public final static int	RS_AFTER_LAST_ROW		=-Integer.MAX_VALUE;
	public final static int	RS_FIRST_ROW			=1;
	/**
	 * Rows count from 1, so 0 means the cursor is before the first row.
	 */
	public final static int	RS_BEFORE_FIRST_ROW		=0;

	public final static String	INITIAL_KEY_EXCHANGE=	"KEY_EXCHANGE_PLACEHOLDER";

	public final static int COMMAND_SHUTDOWN		=-1000;
	public final static int COMMAND_SHUTDOWN_FORCE	=-1001;

	/* JDBC 2.0 type codes for BLOB and CLOB. */

	public final static int JDBC20_BLOB				=2004;
	/**
	 * This equals java.sql.Types.CLOB, just as JDBC20_BLOB equals java.sql.Types.BLOB, so these
	 * compare directly with type codes from java.sql.Types.
	 */
	public final static int JDBC20_CLOB				=2005;

	public final static java.lang.String ENCRYPTION_AVAILABLE      = "one";
	public final static java.lang.String ENCRYPTION_NOT_AVAILABLE  = "two";
	public final static java.lang.String APICACHE_AVAILABLE        = "three";
	public final static java.lang.String UNISYNC_AVAILABLE         = "four";
	public final static java.lang.String TRIGGER_AVAILABLE         = "five";
	public final static java.lang.String SHUTDOWN_AVAILABLE        = "six";
	public final static java.lang.String SET_ASSIGN_AVAILABLE      = "seven";
	
	/**
	 * The invalid state is negative, below the valid states, which run without gaps from 0 to 6.
	 */
	public final static int XA_STATE_INVALID	=-1;
	public final static int XA_STATE_XID_NON_EXISTENT	=0;
	public final static int XA_STATE_XID_NOT_ASSOCIATED	=1;
	public final static int XA_STATE_XID_ASSOCIATED	=2;
	public final static int XA_STATE_XID_ASSOCIATION_SUSPENDED	=3;
	public final static int XA_STATE_XID_PREPARED	=4;
	public final static int XA_STATE_XID_ROLLBACK_ONLY	=5;
	public final static int XA_STATE_XID_HEURISTICALLY_COMPLETE	=6;

	/**
	 * These operation codes run from 0 to 9 as plain ordinals and are not the bit-mask flag values
	 * of javax.transaction.xa.XAResource. For example, TMJOIN is 1 here but 0x200000 in
	 * XAResource, so neither set can stand in for the other.
	 */
	public final static int XA_RESOURCE_START_TMNOFLAGS	=0;
	public final static int XA_RESOURCE_START_TMJOIN	=1;
	public final static int XA_RESOURCE_START_TMRESUME	=2;
	public final static int XA_RESOURCE_END_TMSUCCESS	=3;
	public final static int XA_RESOURCE_END_TMFAIL		=4;
	public final static int XA_RESOURCE_END_TMSUSPEND	=5;
	public final static int XA_RESOURCE_PREPARE			=6;
	public final static int XA_RESOURCE_COMMIT_ONEPHASE	=7;
	public final static int XA_RESOURCE_COMMIT_TWOPHASE	=8;
	public final static int XA_RESOURCE_ROLLBACK		=9;

	public final static int XA_RESOURCE_RECOVER_XID_SIZE=25;

	// Database flags
	public final static int DB_FLAG_OLD 	= 0;
	/**
	 * The database flags are ordinals, not bits, so OR-ing NEW and FORCE gives 3, which matches
	 * none of them.
	 */
	public final static int DB_FLAG_NEW 	= 1;
	public final static int DB_FLAG_FORCE 	= 2;

	// Statement parameters

	//RETURN_GENERATED_KEYS flag is set
	public final static int RETURN_GENERATED_KEYS = 1; 

	//NO_GENERATED_KEYS flag is set
	public final static int NO_GENERATED_KEYS = 2;

}
