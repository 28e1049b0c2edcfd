/*
 * Adds implied predicates to each query block's where clause before optimization. optimize takes
 * the container's top query expression: a single query block is handled directly, and a query top
 * has each of its blocks handled. Within a block, every relational predicate is paired with every
 * other predicate in the same where clause, and pairs that share a column operand yield a new
 * comparison predicate. The new predicates are appended only after the scan ends. Subqueries and
 * views of the block are then processed recursively in the same way.
 */
package com.taldevex.preopt;

import com.taldevex.bexp.bexpEquals;
import com.taldevex.bexp.bexpGreaterThan;
import com.taldevex.bexp.bexpGreaterThanOrEquals;
import com.taldevex.bexp.bexpIsNotNull;
import com.taldevex.bexp.bexpIsNull;
import com.taldevex.bexp.bexpLessThan;
import com.taldevex.bexp.bexpLessThanOrEquals;
import com.taldevex.bexp.bexpLike;
import com.taldevex.bexp.bexpNotEquals;
import com.taldevex.bexp.bexpPredicate;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.optmzr.optmzrIQueryBlockContainer;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;

/**
*
* <B>INTERNAL USE ONLY</B>.  
* preoptDriver drives the preoptimization process.
* <P>
*
*/
public class preoptDriver
{
  /**
   * Optimize the given statement. 
   *
   * @param Container Query block container.
   *
   * @exception dbexcpException general exception.
   */
  public void optimize (optmzrIQueryBlockContainer Container ) throws dbexcpException
  {
    // Implied-predicate generation is the whole pass; it changes the where clauses of the
    // container's query tree in place.
    generateImpliedPredicates (Container);
  }

  private void generateImpliedPredicates (optmzrIQueryBlockContainer Container) throws dbexcpException
  {
    qexpInterface TopQE = Container.getQueryExp();
    generateQBUnionImpliedPredicates (TopQE);
  }

  /**
   * Dispatches on the expression kind: a query block is processed directly and a query top has
   * each of its blocks processed, while any other kind is left untouched. Subquery and view
   * recursion also enters here.
   */
  private void generateQBUnionImpliedPredicates (qexpInterface TopQE) throws dbexcpException
  {
    if (TopQE instanceof qexpQueryBlock)
    {
      qexpQueryBlock QB = (qexpQueryBlock) TopQE;
      generateQBImpliedPredicates(QB);
    }
    else if (TopQE instanceof qexpQueryTop)
    {
      /* iterate query blocks */
      collxnIEnumerator Enum = ((qexpQueryTop)TopQE).getQueryBlockEnum();
      for (; Enum.hasMoreElements(); )
      {
        // Each element of a query top's block enumeration is cast to qexpQueryBlock, so an element
        // of another type would throw ClassCastException.
        qexpQueryBlock QB = (qexpQueryBlock)Enum.nextElement();
        generateQBImpliedPredicates (QB);
      }
    }
  }

  private void generateQBImpliedPredicates (qexpQueryBlock QB) throws dbexcpException
  {
    // Inferred predicates are collected here instead of being added at once, so the where clause
    // is not changed while it is enumerated and new predicates do not feed further inference in
    // the same pass.
    collxnVector inferred = new collxnVector();

    /* iterate predicates in the query block*/
    collxnIEnumerator Enum = QB.getWhereClause().elements();
    for (; Enum.hasMoreElements();)
    {
      expInterface boolExp = (expInterface)Enum.nextElement();
      // Only relational predicates take part; other boolean expressions in the where clause are
      // skipped.
      if ( boolExp instanceof bexpPredicate )
      {
        // Each predicate is compared against the whole where clause, so n predicates cost about n
        // squared comparisons.
        inferred.addElements( createInferencePredicates (QB, (bexpPredicate)boolExp) );
      }
    }

    /* iterate inferred predicates and add them to the query block as predicates */
    Enum = inferred.elements();
    for (; Enum.hasMoreElements();)
    {
      expInterface boolExp = (expInterface)Enum.nextElement();
      QB.getWhereClause().addBooleanExpression ( boolExp );
    }

    /* iterate subquery elements */
    collxnIEnumerator SQEnum = null;
    // Null subquery or view entries are skipped, and the rest recurse so that nested blocks get
    // the same treatment.
    for (SQEnum = QB.getSubQueryElements();SQEnum.hasMoreElements();)
    {
      qexpInterface TQE = (qexpInterface)SQEnum.nextElement();
      if ( TQE != null)
        generateQBUnionImpliedPredicates (TQE);
    }

    /* iterate views referenced by the query block */
    SQEnum = QB.getViewElements();
    for (;SQEnum.hasMoreElements();)
    {
      qexpInterface TQE = (qexpInterface)SQEnum.nextElement();
      if ( TQE != null)
        generateQBUnionImpliedPredicates (TQE);
    }
  }

  /**
   * Returns at most one new predicate per other predicate in the block, or an empty vector when
   * nothing matches. The source is skipped by identity, not by equals. Shared operands must be
   * columns, and they are compared with equals.
   */
  private collxnVector createInferencePredicates ( qexpQueryBlock QB, bexpPredicate srcPREDICATE ) throws dbexcpException
  {
    expOperator newBEXP;
    bexpPredicate existPREDICATE;
    expInterface operand0 = null, operand1 = null;
    int operator = 0;

    collxnVector inferred = new collxnVector();

    /* iterate predicates in the query block*/
    collxnIEnumerator Enum2 = QB.getWhereClause().elements();
    for (; Enum2.hasMoreElements();)
    {
      expInterface EXP = (expInterface)Enum2.nextElement();
      if ( !(EXP instanceof bexpPredicate) )
        continue;

      existPREDICATE = (bexpPredicate)EXP;

      if (existPREDICATE == srcPREDICATE)
        continue;

      /* a op b and b op c: infer a op c (op transitive: = < <= > >=) */
      if ( existPREDICATE.getRelationalOperator() == srcPREDICATE.getRelationalOperator() &&
           srcPREDICATE.getRelationalOperator() < 6 &&
           srcPREDICATE.getOperand(1) instanceof expColumn &&
           existPREDICATE.getOperand(0) instanceof expColumn &&
           (srcPREDICATE.getOperand(1).equals (existPREDICATE.getOperand (0))) )
      {
        // Example: source a < b (code 4) and existing b < c give a < c. Codes 6 and above fail the
        // check, so not-equals (6) never chains.
        operand0 = srcPREDICATE.getOperand(0);
        operand1 = existPREDICATE.getOperand(1);
        operator = srcPREDICATE.getRelationalOperator();
      }
      /* a op b and c op' b (op' the complement of op): infer a op c */
      else if ( existPREDICATE.getRelationalOperator() == srcPREDICATE.getComplimentOperator() &&
                srcPREDICATE.getRelationalOperator() <= 6 &&
                srcPREDICATE.getOperand(1) instanceof expColumn &&
                existPREDICATE.getOperand(1) instanceof expColumn &&
                ( (srcPREDICATE.getOperand(1)).equals (existPREDICATE.getOperand (1)) ) )
      {
        // Both predicates share their right-hand column, so the new predicate compares the two
        // left operands: the source's on the left and the existing one's on the right.
        operand0 = srcPREDICATE.getOperand(0);
        operand1 = existPREDICATE.getOperand(0);
        /* operator 1 or 6 on the existing predicate yields 6 (not equals) */
        operator = ( (existPREDICATE.getRelationalOperator() == 1 ) ||
                     (existPREDICATE.getRelationalOperator() == 6) )
                   ? 6 : srcPREDICATE.getRelationalOperator();
      }
      /* a op b and a op' c (op' the complement of op): infer c op b */
      else if ( existPREDICATE.getRelationalOperator() == srcPREDICATE.getComplimentOperator() &&
                srcPREDICATE.getRelationalOperator() <= 6 &&
                srcPREDICATE.getOperand(0) instanceof expColumn &&
                existPREDICATE.getOperand(0) instanceof expColumn &&
                ( (srcPREDICATE.getOperand(0)).equals (existPREDICATE.getOperand (0)) ) )
      {
        // Both predicates share their left-hand column, so the new predicate places the existing
        // predicate's right operand on the left and the source's right operand on the right.
        operand0 = existPREDICATE.getOperand(1);
        operand1 = srcPREDICATE.getOperand(1);
        /* operator 1 or 6 on the existing predicate yields 6 (not equals) */
        operator = ( (existPREDICATE.getRelationalOperator() == 1 ) ||
                     (existPREDICATE.getRelationalOperator() == 6) )
                   ? 6 : srcPREDICATE.getRelationalOperator();
      }
      else
        continue;

      /* create op */
      switch ( operator )
      {
        // Maps the derived code to a fresh predicate node: 1 equals, 2 greater than, 3 greater or
        // equal, 4 less than, 5 less or equal, 6 not equals. A code without a case leaves null,
        // and the pair is skipped below.
        default   : newBEXP = null; break;
        case 1  : newBEXP = new bexpEquals(); break;
        case 6  : newBEXP = new bexpNotEquals(); break;
        case 4  : newBEXP = new bexpLessThan(); break;
        case 2  : newBEXP = new bexpGreaterThan(); break;
        case 5  : newBEXP = new bexpLessThanOrEquals(); break;
        case 3  : newBEXP = new bexpGreaterThanOrEquals(); break;
        case 9  : newBEXP = new bexpIsNull(); break;
        case 10 : newBEXP = new bexpIsNotNull(); break;
        case 7  : newBEXP = new bexpLike(); break;
      }

      /* create params */
      if ( newBEXP == null )
        continue;

      newBEXP.addOperand (operand0);
      newBEXP.addOperand (operand1);

      /* add to vector */
      inferred.addElement (newBEXP);
    }

    return inferred;
  }
}
