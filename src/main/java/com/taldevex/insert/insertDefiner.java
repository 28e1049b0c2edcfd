package com.taldevex.insert;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.view.viewComposer;
import java.sql.ResultSetMetaData;

/**
 * Provides implementation of the Insert Statement Definer function.
 * Additional support is provided for the Multiple Value Clause INSERT.
 *
 */
public class insertDefiner extends commandDMLDQLDefiner {
    // Total number of target columns.
    int m_NumTargetCols = 0;
    
    public insertDefiner() {
    }

    /**
     * Resolve all references in the INSERT INTO statement.
     * Perform a definer object for the tuple value expression
     * specification.
     * The def object then call define on the tuple.
     *
     * @param aContext The current context
     * @exception dbexcpException If unable to build model
     */
    public void define(compileContext aContext) 
	    throws dbexcpException {

	// Base definition runs first; the command's values are read after it.
	super.define(aContext);
	
	// Determining if this processing a SELECT as
	// as destination or the values as the destination.
	qexpInterface resultSet = ((insertCommand) aContext.getCommand()).getValues();
	if (resultSet instanceof qexpQueryTop) {
	    // constructing the union of query blocks...
	    defineQueryBlockUnion(aContext, (qexpQueryTop) resultSet);
	}
	
	// UPDATABLE VIEWs are generating INSERTs with all columns.
	viewComposer vc = getViewComposer();
	if (vc != null) {
	    if (vc.getComposableViewRefs().size() > 0) {
		vc.viewComposeInsert();
		// -1 takes the column-expansion branch but keeps the count non-positive, so the
		// value-count check is skipped for view-composed inserts.
		m_NumTargetCols = -1;
		defineAllColumns(aContext);
		setUpTableAccess();
	    }
	}
	
	// define the constraints common to DML and DQL
	defineConstraints(aContext);
    }
    
    /**
     * Override the base to check the privileges needed for
     * the INSERT statement. TABLE INSERT.
     */
    protected void defineCheckPrivileges(compileContext aContext) 
	    throws dbexcpException {
	    // Requires the INSERT privilege on the target table.
	    defineDMLDQLCheckPrivileges("INSERT");
    }
    

    /* 
     * Looks through all target columns (all columns in the table
     * if none specified) and adds a column expression for each column
     * not given in the column list.
     * This function is overriden because we need to handle the case
     * where we don't provide value for Identity column.
     */
    protected void defineAllColumns(compileContext aContext) 
	    throws dbexcpException {

	insertCommand command = (insertCommand) aContext.getCommand();
	qexpInterface resultSet = command.getValues();
	// number of values per rows or if qexpQueryTop, then
	// number of initial query block expressions!
	int numValuesPerRow = 0;
	//
	// Support for identity columns: 
	// knowing identity column id doesn't mean that we need to automatically
	// generate a FIELDEXP for this identity column.
	//
	int identityColumnId = -1;
	defColumnName identityColumn = null;	
	boolean identityInList = false;

	// 0 on first use and -1 from the view path; a positive count means columns are already known
	// and only asterisks are expanded.
	if (m_NumTargetCols <= 0) {
	    defArea currentDefArea = aContext.getDefArea();
	    collxnVector colExpVector = currentDefArea.getColExpVector();
	    // Taken before missing columns are appended; non-zero means the user gave a column list.
	    int numColumns = colExpVector.size();
	    // table
	    refTable refTable = (refTable)
		currentDefArea.getTableRefVector().firstElement();
	    refTable.getTableName();

	    // Get each of the column names for the table
	    collxnIEnumerator iterator = 
		refTable.getTableDef().getColumnDefVector().elements();
	    defColumn defColumn = null;
	    defColumnName  defColumnName = null;
	    // if there is a column list, then we will handle the special
	    // cases where "column list" contains the identity column.
	    collxnVector columnList = command.getColumnList();
	    collxnIEnumerator nextCol = null;

	    boolean match = false;
	    int columnCount = 0;
	    while(iterator.hasMoreElements()) {
		defColumn = (defColumn) iterator.nextElement();
		defColumnName = defColumn.getColumnName();
		match = false;
		columnCount++;
		// Identity metadata is recorded whether or not the column is in the list.
		if (defColumn.isIdentity()) {
		    // this command will be used by the auto-generated key result set 
		    identityColumnId = defColumn.getColumnId();
		    command.setIdentityColumnId(identityColumnId);
		    command.setIdentityColumnMD(new apiResultMetaData(new String(cacheManager.getCacheManager().getCurrentDatabase()),
					       refTable.getSchemaName().getStringValue(),
					       refTable.getTableName().getStringValue(),
					       defColumn.getColumnName().getColumnName().getStringValue(),
					       defColumn.getColumnName().getColumnName().getStringValue(),
					       selectItemDescriptor.columnDisplaySize(defColumn, null),
					       1,
					       defColumn.getColumnType(),
					       selectItemDescriptor.columnTypeName(defColumn.getColumnType()),
					       defColumn.getColumnLength(),
					       defColumn.getColumnScale(),
					       defColumn.isColumnNullable() ? ResultSetMetaData.columnNullable : ResultSetMetaData.columnNoNulls,
					       true,
					       defColumn.isIdentity()));
		}

		if (columnList != null) {
		    nextCol = columnList.elements();
		    // Names are matched as exact strings.
		    while(nextCol.hasMoreElements() && !match) {
		    	if (defColumnName.getColumnName().getStringValue().equals(
			    ((expColumn) nextCol.nextElement()).getColumnName().getStringValue())) {
			    match = true;
			    // remember that the identity column is in the column list
			    if (!identityInList)
			    {
	    			identityInList = defColumn.isIdentity();
				if (identityInList){
				    command.setIdenityInColumnList(identityInList);
				}
			    }
			}
		    }
		}
	    
		// Unlisted ordinary columns are appended in table order; an unlisted identity column is
		// held back.
		if (!match) {
		    if (defColumn.isIdentity()){
			// need to add this column after the iterator.
			identityColumn = defColumnName;
		    } else {
			// user only defined value as it exist in the table or specified
			// by user!!!
			currentDefArea.addColumnExpression(new expColumn(defColumnName));
		    }
		}
	    }
	    // The identity column goes last, e.g. table (ID identity, A, B) with no list yields A, B,
	    // ID.
	    if (identityColumn != null) {
		currentDefArea.addColumnExpression(new expColumn(identityColumn));
	    } 
	    // use the collected column expressions as the column list
	    command.setColumnList(colExpVector);
	    if (m_NumTargetCols == 0) {
		if (numColumns != 0) {
		    // insert columns are specified by the user!!!
		    m_NumTargetCols =  numColumns;
		} else {
		    // With no list the identity value is not expected from the user: the table above gives
		    // 3 - 1 = 2 target columns.
		    if (identityColumnId != -1) {
			columnCount--;
		    }
		    m_NumTargetCols = columnCount; 
		}
	    }
	    // Determine the number of values to check whether
	    // this value matches the number of columns.
	    // Do not continue if it is a queryTop
	    if (!(resultSet instanceof qexpQueryTop)) {
			
		qexpValues value = (qexpValues) resultSet;
		// Values per row is total elements over rows, e.g. 6 elements in 3 rows gives 2.
		numValuesPerRow = resultSet.getElementCount() / value.getNumberOfRows();
	    }
	} else {
	    // expand all tables and assign each of the column units
	    // in the referenced table to the tuple of the values
	    // expression.
	    expandAsterisks(aContext.getCurrentQueryBlock());
	    // number of scalar values to insert for each row of data
	    numValuesPerRow = resultSet.getElementCount();
	}
	
	// ensure the number of columns in the insert and the number of 
	// values provided in the query or values clause are equal
	if (numValuesPerRow != 0 && m_NumTargetCols > 0) {
	    // Reached only when both counts are known; a mismatch fails with 1016.
	    if (m_NumTargetCols != numValuesPerRow) {	    
		throw new dbexcpException(dbexcpConstants.dbexcpWMismatchInAssignmentTerms);
	    }
	}
    } // defineAllColumns()
}
