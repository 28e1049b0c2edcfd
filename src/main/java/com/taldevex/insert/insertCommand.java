package com.taldevex.insert;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expColumn;
import com.taldevex.lock.lockConstants;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.ref.refCheckConstraint;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.ri.riConstants;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.tcheck.tcheckAssignment;
import com.taldevex.transxn.transxnBase;

/*
* The Base Class for SQL INSERT command.
*/
public class insertCommand extends commandInsertUpdate  {
    // support for Identity Column keys/values
    private int m_IdentityColumnId = -1;
    /**
     * When true, each identity value in a row is passed to setAutoIncrementValue with true,
     * instead of being collected as a generated key.
     */
    private boolean m_IdenityInColumnList = false;
    private apiResultMetaData m_IdentityColumnMD;
    /**
     * Null means generated keys are not collected; when set, it is filled only for identity values
     * not named in the column list.
     */
    private collxnVector m_GeneratedKeys;
    /**
     * Cap on collected keys: with 5000 stored, the next identity row fails with 10053.
     */
    private static int GENERATED_KEYS_MAX = 5000;

    
    
    /**
    * Returns a list of expression objects which represent 
    * type information for the command.  Overrides the base.
    * This is used by compiler to perform compile time type 
    * checking on the expressions and their operator trees.
    * <p>
    * Expressions included in the array are column list, assignment
    * list and values.
    * @return array of expressions
    */
    public Object[] getTypeCheckArray() {
	
	Object[] expList = new Object[3];
	expList[0] = getColumnList();
	expList[1] = getAssignList();
	expList[2] = getValues();
	
	return expList;
    }
    


    /**
    * Executes the insert statement.
    * @exception dbexcpException particular exception code and message
    */
    public void execute() 
	    throws dbexcpException {
	// check if the smaller version of this SW is installed
	cacheManager.getCacheManager().checkRestrictedVersionSize();
	
	tableAccess access = getTableAccess();
	// rows of the query expression
	collxnIEnumerator iterator = null;
	// tables locked for RI verification
	collxnIEnumerator verifyTables = null;
	// rows of the current RI verify set
	collxnIEnumerator verifyRows = null;
	collxnIEnumerator assignList = null;
	tableRow storeRow = null;
	expAssign nextAssign = null;
	refReferentialAction nextAction = null;
	refCheckConstraint nextValidCheck = null;
	setInterface verifySet = null;
	refTable refTable = null;
	// expressions of the current row, type checked against the column list
	collxnIEnumerator tupleEnum = null;

	//
	// This part of the support for mutiple VALUE CLAUSE.
	// By default there will always be atleast one row. 
	//
	int currentQBIndex = 0;
	int prevQBIndex = 0;
	qexpValues queryValue = null;
	qexpQueryTop queryBlock = null;
	qexpInterface resultSet = getValues();
	boolean executeQueryBlockRowLoop = false;

	// did we process any lobs?  If yes, we need to flush 
	// all LOBs from memory to disk
	boolean processedLobs = false;

	super.execute();
	transxnBase transaction = getCurrentTransaction();
	// Set before the try block, so any failure that reaches rollbackStmt below has a statement
	// begin point recorded.
	transaction.setStmtBeginLSN();
	try {
	    setRowsAffected(0);
	    // This lock is released early in the finally block only when no row was inserted and the
	    // transaction is not serializable.
	    lockAndCheckTableExistence
		(getTable(), access, lockConstants.LOCK_IX,
		transaction, commandConstants.INSERT);
	    
	    //
	    // Determining if the expression is type of a tuple spec 
	    // (select) or a row spec (values). Tuple spec uses a "cursor"
	    // over a query expression whereas row spec uses a collxnVector
	    // as a base collxnVector of row.
	    //
	    if (resultSet instanceof qexpQueryTop) {
		// we will setup the query block Top
		// value cursor in this case
		queryBlock = (qexpQueryTop) resultSet;
		// do a shared lock on the from tables of INSERT/SELECT
		queryBlock.lockTables(transaction, false);
		// The target's rows are read before the first insert, so the query never reads a row
		// that this statement inserts.
		for (int i = 0; i < queryBlock.getQueryBlockCount(); i++) {
		    collxnIEnumerator sources = queryBlock.getQueryBlock(i).tables();
		    while (sources.hasMoreElements()) {
			refTable = (refTable) sources.nextElement();
			if (refTable.getTableDef().getTableId() == getTable().getTableDef().getTableId())
			    refTable.readRowsFirst();
		    }
		}
		// With more than one query block, block 0 must be re-typed on every row, because
		// prevQBIndex starts at 0 and would otherwise hide the return to block 0.
		if (queryBlock.getQueryBlockCount() > 1) {
		    executeQueryBlockRowLoop = true;
		}
	    } else {
		// get the rows from row spec collxnVector
		queryValue = (qexpValues) resultSet;
	    }

	    // We lock lookup tables at this point so that we could
	    // verify the RI constraint.
	    verifyTables = ((qexpBase) getQueryExp()).getRIVerifyTables().
			    elements();
	    while(verifyTables.hasMoreElements() ) {
		// only attempt a shared lock, but table must exist...
		refTable = (refTable) verifyTables.nextElement();
		lockAndCheckTableExistence
		    (refTable, refTable.getTableAccess(), 
    		    lockConstants.LOCK_IS, transaction, commandConstants.SELECT);
	    }
	    // iterate over the rows of the query expression
	    iterator = getQueryExp().rows();

	    int numOftimeInExplodingRowLoop = 1;
	    // explode row loop!!!!
	    while(iterator.hasMoreElements()) {
		iterator.nextElement();
		if (queryBlock != null) {
		    // Get the querybock from which to retrieve the values
		    currentQBIndex = queryBlock.getCurrentQueryBlockIndex();
		    // With a single block the index stays 0, so tupleEnum stays null and no per-row check
		    // runs here.
		    if (currentQBIndex != prevQBIndex
			    || executeQueryBlockRowLoop && currentQBIndex == 0) {
			// we have to re-get the expressions for this queryBlock
			tupleEnum = queryBlock.expressions();
			prevQBIndex = currentQBIndex;
		    }
		} else {
		    // same as up above... this time though for row spec values
		    if (numOftimeInExplodingRowLoop > 1) {
			tupleEnum = ((collxnVector) queryValue.getRows().
				    elementAt(numOftimeInExplodingRowLoop-1)).elements();
		    }
		} 
		
		if (tupleEnum != null) {
		    // check the values against the target columns
		    tcheckAssignment tc = new tcheckAssignment();
		    // The row number passed is 1-based.
		    tc.tcheckInsertUpdate
			(numOftimeInExplodingRowLoop, this, 
			getColumnList().elements(), tupleEnum);
		    // Cleared so the next row is checked only if its expressions are fetched again.
		    tupleEnum = null;
		}
		numOftimeInExplodingRowLoop++;
		assignList = getAssignList().elements();
		storeRow = getRow();
		// Add each of the assigned column to the tableRow
		while(assignList.hasMoreElements()) {
		    nextAssign = (expAssign) assignList.nextElement();
		    nextAssign.evaluate();
		    // Tested only until the first indirect LOB; after that the flag stays set for the rest
		    // of the statement.
		    if (!processedLobs) {
		        // did we process any LOBS???
			expColumn ec = (expColumn) nextAssign.getTargetOperand(); 
			if (isLobColumn(ec.getSQLDataType()) && nextAssign.getResultBuffer().isIndirect()) {
			    processedLobs = true;	
		        }
		    }
		    storeRow.addField
		       (nextAssign.getColumnId(), 
			nextAssign.getResultBuffer(), 
			nextAssign.getIndexToDataFlag());			
		   // When the identity column is in the column list, the supplied value drives the
		   // auto-increment value; otherwise it is kept as a generated key.
		   if (m_IdentityColumnId == nextAssign.getColumnId()) {
			if (m_IdenityInColumnList) {
			    getTableAccess().setAutoIncrementValue(
			        (dtNumber)nextAssign.getData(), true);
			} else if (m_GeneratedKeys != null) {
			    // Identity column not in the column lsit
			    // save up the genderated keys for return to client
			    // verify that we are not returning too many generated keys 
			    if (m_GeneratedKeys.size() == GENERATED_KEYS_MAX) {
			        Object args[] = { new Integer(GENERATED_KEYS_MAX) };
			        throw new dbexcpException(dbexcpConstants.dbexcpGeneratedKeysLimitReached, args);	    	
			    }
			    // we are not returning too many generated keys 
			    m_GeneratedKeys.addElement(nextAssign.getData());
			}
		    }	
		}
		// execute the before insert triggers for this target table
		collxnIEnumerator beforeTriggers =
		    ((qexpBase)getQueryExp()).getBTriggerConstraints().elements();
		// Before triggers may return a replacement row, which is the row checked and inserted.
		if (beforeTriggers.hasMoreElements())
		    storeRow = processBeforeTriggers(beforeTriggers, storeRow);
		//
		//check validity constraint.
		//
		collxnIEnumerator checkIterator =
		    ((qexpBase)getQueryExp()).getCheckConstraints().elements();
		// The first condition that is not true stops the statement with 26803 and that
		// constraint's name.
		while(checkIterator.hasMoreElements()) {
		    nextValidCheck = (refCheckConstraint) checkIterator.nextElement();
		    if (!(nextValidCheck.getSearchCondition().isTrue())) {
			Object args[] = { nextValidCheck.getRefDefConstraint().
					getConstraintName().getStringValue() };
			checkIterator.releaseResources();
			throw new dbexcpException(dbexcpConstants.dbexcpIntegrityConstraintViolation, args);
		    }
		}
		checkIterator.releaseResources();
		//
		// Insert to database
		//
		access.insertRow(storeRow, transaction);
		//
		// referential integrity check is handled here
		//
		collxnVector riVerifySet = getRIVerifySet();
		if(riVerifySet != null) {
		    collxnIEnumerator actionIterator = riVerifySet.elements();
		    while(actionIterator.hasMoreElements() ) {
			nextAction = (refReferentialAction) actionIterator.nextElement();
			verifySet = nextAction.getVerifySet();
		        setIndexScan isScan = (setIndexScan) 
				    ((setJoin) verifySet).getJoinSet(); 
			// When the scan reports a null source operand, this action's verification is skipped.
			if (!isScan.isAnyNullSourceOperand()) {
			    verifyRows = verifySet.rows();
			    // VERIFYNOTEXISTS fails when any matching row exists; VERIFYEXISTS fails when none
			    // does.
			    if ( (nextAction.getAction() == riConstants.RI_VERIFYNOTEXISTS &&
				 verifyRows.hasMoreElements() ) ||
				( nextAction.getAction() == riConstants.RI_VERIFYEXISTS &&
				! verifyRows.hasMoreElements() ) ) {
			        String args[] = { 
			            nextAction.getParentRefTable().getSchemaName().getStringValue(), 
			            nextAction.getParentRefTable().getTableName().getStringValue(), 
			            nextAction.getChildRefTable().getSchemaName().getStringValue(), 
			            nextAction.getChildRefTable().getTableName().getStringValue() };
			        throw new dbexcpException(dbexcpConstants.dbexcpRefIntegrityViolation, args);
			    }
			    verifyRows.releaseResources();
			    // Nulled so the finally block releases only an enumerator left open by an
			    // exception.
			    verifyRows = null;
			}
		    }
		}
		collxnIEnumerator afterRowTriggers =
		    ((qexpBase) getQueryExp()).getARowTriggerConstraints().
		    elements();
    	    	if(afterRowTriggers.hasMoreElements()) {
		    processAfterRowTriggers(afterRowTriggers, storeRow);
		}
		storeRow = null;
		nextValidCheck = null;
		nextAssign = null;
		incrementRowsAffected();
		// Once set, the flag makes every later row call setFlushPages as well.
		if (processedLobs) {
		    setFlushPages();
		}
	    }
	    //
	    // this is for AFTER INSERT FOR EACH STATEMENT table_trigger!!!
	    //
	    collxnIEnumerator afterTableTriggers =
		((qexpBase) getQueryExp()).getATableTriggerConstraints().
		    elements();
	    // Statement-level triggers run once after the loop, even when no row was inserted.
	    if(afterTableTriggers.hasMoreElements()) {
	    	processAfterTableTriggers(afterTableTriggers, null);
	    }
	} catch (dbexcpException x) {
	    // Undo this statement's changes, then pass the same exception on.
	    recoveryManager.getRecoveryManager().rollbackStmt();
	    throw x;
	} finally {
	    if (verifyTables != null)
		verifyTables.releaseResources();
	    if (verifyRows != null)
		verifyRows.releaseResources();
	    if (iterator != null)
		iterator.releaseResources();
	    // Under serializable isolation all locks stay until the transaction ends.
	    if (!transaction.isSerializable()) {
		// if no rows affected, we can release SIX TABLE lock now
		if (getRowsAffected() ==0)
		    access.releaseTableLock();
		// we can now release the locks on the queryTop tables
		if (queryBlock != null)
		    queryBlock.releaseLocksOnTables();
	    }
	    // These releases run on success and failure alike.
	    access.releaseResources();
	    if (queryBlock != null) {
		queryBlock.releaseTables();
	    }
	}
    }
    
    	
       /**
	* Return the command ID for insert command. 
	* @return command id for insert 
	*/
	public int getCommandId() {
	    return commandConstants.INSERT;
	}
	
	/**
	 * Set the column id of the identity column
	 */
	public void setIdentityColumnId(int columnId) {
	    m_IdentityColumnId = columnId;
	}
	
	/**
	 * Set the boolean flag indicating whether identity column exists in the
	 * column list
	 */
	public void setIdenityInColumnList(boolean columnInList) {
	    m_IdenityInColumnList = columnInList;
	    
	}
	
	/**
	 * Set the result meta data for the identity column
	 */
	public void setIdentityColumnMD(apiResultMetaData columnMD) {
	    m_IdentityColumnMD = columnMD;
	}

	/**
	 * Get the identity column result meta data
	 */
	public apiResultMetaData getIdentityColumnMD() {
	    return m_IdentityColumnMD;
	}

	/**
	 * Set the location of the genarated keys vector
	 */
	public void setGeneratedKeys(collxnVector value) {
	    m_GeneratedKeys = value;
	}
}
