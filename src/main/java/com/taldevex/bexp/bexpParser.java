/*
 * Parses SQL-style boolean conditions into trees of bexp nodes by recursive descent. parseBoolExp
 * handles OR, parseBoolTerm handles AND, and parseBoolFactor handles NOT and parenthesised groups.
 * parseBoolPredicate builds a single comparison, BETWEEN, LIKE, IS [NOT] NULL, IN or EXISTS.
 * Operand expressions and subqueries come from the inherited parseExpression. Tokens are consumed
 * with parseOptionalTerm, parseMandatoryTerm and parseTerm, and pushed back with parseUnwind when
 * a lookahead must be undone. A parenthesis depth counter shared with the inherited parser decides
 * whether a loop keeps taking operands and whether a closing ')' is required at this level.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expIOperator;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.exp.expParser;
import com.taldevex.exp.expSubQuery;
import com.taldevex.parse.parseToken;

import java.util.Vector;

/** Parser methods to be inherited by classes that handle boolean expressions. */
public abstract class bexpParser extends expParser
{
//--------------------------------------------------------------------------------------    

  /*
  * BOOL_EXP ::=
  *    BOOL_TERM [ OR BOOL_TERM ]*
  */

  protected bexpInterface parseBoolExp() throws dbexcpException {

    // Depth on entry. An OR is only looked for while the shared depth still equals this value, so
    // once a nested parse leaves the depth changed, the loop stops and returns what it has built.
    int bexpParensCount = getBexpParensCount();
    bexpInterface bx = this.parseBoolTerm();
    boolean parsingBoolOrTerms = true;

    while (parsingBoolOrTerms) {
      if (this.getBexpParensCount() == bexpParensCount && this.parseOptionalTerm(OR)) {
        // Each OR wraps the tree so far together with the next term, so trees nest to the left: a
        // OR b OR c becomes Or(Or(a, b), c). Each operand is a whole AND term, so a=1 OR b=2 AND
        // c=3 becomes Or(a=1, And(b=2, c=3)).
        bexpOr bxOr = new bexpOr();
        bxOr.addOperand(bx);
        bxOr.addOperand(this.parseBoolTerm());
        bx = bxOr;
      } else {
        parsingBoolOrTerms = false;
      }
    }
    return bx;
  }

  /*
    BOOL_TERM ::=
      BOOL_FACT [ AND BOOL_FACT ]*
  */
  private bexpInterface parseBoolTerm() throws dbexcpException {
    // Same depth rule as parseBoolExp, applied here to AND operands.
    int bexpParensCount = this.getBexpParensCount();
    bexpInterface bx = this.parseBoolFactor();

    boolean parsingBoolTerms = true;

    while (parsingBoolTerms) {
      if (this.getBexpParensCount() == bexpParensCount && this.parseOptionalTerm(AND)) {
        // a AND b AND c nests to the left as And(And(a, b), c).
        bexpAnd bxAnd = new bexpAnd();
        bxAnd.addOperand(bx);
        bxAnd.addOperand(this.parseBoolFactor());
        bx = bxAnd;
      } else {
        parsingBoolTerms = false;
      }
    }
    return bx;
  }

  /*
    BOOL_FACT ::=
      [ NOT ] BOOL_PRED | BOOL_PAREN_EXPR
  */
  private bexpInterface parseBoolFactor() throws dbexcpException {

    bexpInterface bx = null;

    if (this.parseOptionalTerm(NOT)) {
      // Recursion lets NOT apply to a whole factor, including a parenthesised group or another
      // NOT.
      bx = this.parseBoolFactor().not();
    } else if (this.parseOptionalTerm(S_LPAREN)) { // '('
      // The depth is raised before the inner parse, so the nested OR and AND loops compare against
      // the new level.
      this.incDecBexpParensCount(1);
      int bexpParensCount = this.getBexpParensCount();
      bx = this.parseBoolExp();
      // The ')' is only required, and the depth only lowered, when the inner parse left the depth
      // at the recorded value; otherwise no ')' is read here.
      if (this.getBexpParensCount() == bexpParensCount) {
        this.parseMandatoryTerm(S_RPAREN); // ')'
        this.incDecBexpParensCount(-1);
      }
    } else {
      bx = this.parseBoolPredicate();
    }
    return bx;
  }

  /*
    BOOL_PRED ::=
    EXPR COMPARISON_SYMBOL EXPR |
    EXPR BETWEEN_OP EXPR AND EXPR |
    EXPR IS [NOT] NULL |
    EXPR [NOT] LIKE EXPR [ESCAPE EXPR] |
    EXPR IN { '(' LITERAL [, LITERAL]* ')' | '(' select-exp ')' }
  */
  private bexpInterface parseBoolPredicate() throws dbexcpException {

    bexpInterface bx = null;
    expInterface ex = null;

    // isIn, isAnyAll and isExists mark the forms whose operands are attached inside the switch, so
    // the generic two-operand step below skips them. isNot records a NOT that sits between the
    // left expression and the operator.
    boolean isIn = false;
    boolean isAnyAll = false;
    boolean isExists = false;
    boolean isNot = false;
    boolean applyNot = false;

    // an EXISTS predicate has no left-hand expression
    if (this.parseOptionalTerm(EXISTS)) {
      // EXISTS is pushed back so the switch below reads it as the operator; ex stays null for this
      // form.
      this.parseUnwind();
    } else {
      ex = this.parseExpression();
    }

    // A NOT here appears as in x NOT LIKE y, x NOT BETWEEN or x NOT IN. It is applied only after
    // the predicate is built.
    if (this.parseOptionalTerm(NOT)) {
      isNot = true;
    }

    switch (this.parseTerm()) {

      case LIKE:

        bx = new bexpLike();
        break;

      case BETWEEN:

        // BETWEEN is rewritten as a conjunction that shares the left expression: x BETWEEN 1 AND
        // 10 becomes And(x >= 1, x <= 10). The AND keyword between the bounds is consumed
        // explicitly.
        bx = new bexpAnd();

        {
          bexpInterface bxGreaterThanOrEquals = new bexpGreaterThanOrEquals();
          bxGreaterThanOrEquals.addOperand(ex);
          bxGreaterThanOrEquals.addOperand(this.parseExpression());

          bexpInterface bxLessThanOrEquals = new bexpLessThanOrEquals();
          bxLessThanOrEquals.addOperand(ex);
          this.parseMandatoryTerm(AND);
          bxLessThanOrEquals.addOperand(this.parseExpression());

          bx.addOperand(bxGreaterThanOrEquals);
          bx.addOperand(bxLessThanOrEquals);
        }
        break;

      case EXISTS:

        bx = new bexpExists();
        isExists = true;

        this.parseMandatoryTerm(S_LPAREN);
        this.parseMandatoryTerm(SELECT);

        this.parseUnwind(2); // undo both SELECT and LEFTPAREN tokens
        // The cast relies on parseExpression returning an expSubQuery for input that starts with
        // '(' SELECT.
        expSubQuery exSubQuery = (expSubQuery) this.parseExpression();

        bx.addOperand(exSubQuery);

        // The subquery is flagged as an EXISTS subquery and is not limited to a single output row.
        exSubQuery.getQueryTop().setSingleRowOutputFlag(false);
        exSubQuery.getQueryTop().setExistsSubqueryFlag(true);
        break;

      case IN:

        isIn = true;
        this.parseMandatoryTerm(S_LPAREN);

        // if its a select, do in sub query,
        // if its a constants list, do a regular in

        if (this.parseOptionalTerm(SELECT)) {
          // Means, its an IN with a select statment.

          this.parseUnwind(2); // undo both SELECT and LEFTPAREN tokens
          // The operands for this case are attached later by processAnyAllSubquery, because
          // isAnyAll is set.
          bx = new bexpIn();
          isAnyAll = true;
        } else {
          // its an IN predicate with a list of constants

          this.incDecBexpParensCount(1);
          // As in parseBoolFactor, the list's ')' is only consumed, and the depth lowered, if the
          // depth is unchanged after the items are parsed.
          int bexpParensCount = this.getBexpParensCount();

          bx = new bexpInExp();

          expInterface minimumConstant;
          expInterface maximumConstant;
          boolean allLiterals = true;

          Vector constantsVector = new Vector(20);
          minimumConstant = this.parseExpression();
          maximumConstant = minimumConstant;

          if (!(minimumConstant instanceof expLiteral)) {
            allLiterals = false;
          }

          // Index 0 holds the left-hand expression and the list items follow, so x IN (5, 2, 9)
          // yields the operand array [x, 5, 2, 9].
          constantsVector.addElement(ex); // Add the left-hand expression
          constantsVector.addElement(minimumConstant);

          boolean continueParsing = true;
          while (continueParsing) {
            if (this.parseOptionalTerm(S_COMMA)) { // ','
              expInterface constant = this.parseExpression();
              constantsVector.addElement(constant);
              // While every item so far is a literal, the smallest and largest getData() values
              // are tracked; the first non-literal stops the tracking. For (5, 2, 9): 2 is below
              // max 5 but also below min 5, so min becomes 2; then 9 is at least max 5, so max
              // becomes 9.
              if (allLiterals) {
                if (!(constant instanceof expLiteral)) {
                  allLiterals = false;
                } else if (maximumConstant.getData().compareTo(constant.getData()) <= 0) {
                  maximumConstant = constant;
                } else {
                  if (minimumConstant.getData().compareTo(constant.getData()) > 0) {
                    minimumConstant = constant;
                  }
                }
              }
            } else {
              continueParsing = false;
            }
          }
          if (this.getBexpParensCount() == bexpParensCount) {
            this.parseMandatoryTerm(S_RPAREN);
            this.incDecBexpParensCount(-1);
          }
          expInterface[] constantsArray = new expInterface[constantsVector.size()];
          constantsVector.copyInto(constantsArray);

          bexpInExp bxInExp = (bexpInExp) bx;
          bxInExp.setOperandArray(constantsArray);
          bxInExp.setNumberOfOperands(constantsVector.size());

          // An all-literal list is wrapped with a range check: x IN (5, 2, 9) becomes And(InExp(x,
          // 5, 2, 9), And(x >= 2, x <= 9)). This makes bx a bexpAnd.
          if (allLiterals) {
            bexpInterface bxGreaterThanOrEquals = new bexpGreaterThanOrEquals();
            bxGreaterThanOrEquals.addOperand(ex);
            bxGreaterThanOrEquals.addOperand(minimumConstant);

            bexpInterface bxLessThanOrEquals = new bexpLessThanOrEquals();
            bxLessThanOrEquals.addOperand(ex);
            bxLessThanOrEquals.addOperand(maximumConstant);

            bexpInterface bxAnd = new bexpAnd();
            bxAnd.addOperand(bxGreaterThanOrEquals);
            bxAnd.addOperand(bxLessThanOrEquals);

            bexpInterface bxAnd1 = new bexpAnd();
            bxAnd1.addOperand(bx);
            bxAnd1.addOperand(bxAnd);
            bx = bxAnd1;
          } // allLiterals
        }
        break;

      case IS:

        if (this.parseOptionalTerm(NOT)) {
          // The token after IS NOT is accepted if its string value equals the literal shown or its
          // type is NULL. Otherwise it is pushed back and read again through
          // parseMandatoryTerm(NULL).
          parseToken potentialX = parseNextToken();
          if (potentialX.getStringValue().equals("X\'\'") || potentialX.getType() == NULL) {
            bx = new bexpIsNotNull();
            bx.addOperand(ex);
            bx.addOperand(ex);
          } else {
            this.parseUnwind();
            this.parseMandatoryTerm(NULL);
          }
        } else {
          // Same token test as in the IS NOT branch.
          parseToken potentialX = parseNextToken();
          if (potentialX.getStringValue().equals("X\'\'") || potentialX.getType() == NULL) {
            bx = new bexpIsNull();
            bx.addOperand(ex);
            bx.addOperand(ex);
          } else {
            this.parseUnwind();
            this.parseMandatoryTerm(NULL);
          }
        }
        break;

      case S_EQ: // '='

        bx = new bexpEquals();
        break;

      case S_NE: // '<>'

        bx = new bexpNotEquals();
        break;

      case S_GT: // '>'

        bx = new bexpGreaterThan();
        break;

      case S_GE: // '>='

        bx = new bexpGreaterThanOrEquals();
        break;

      case S_LT: // '<'

        bx = new bexpLessThan();
        break;

      case S_LE: // '<='

        bx = new bexpLessThanOrEquals();
        break;

      default:

        // Any other token after the left expression is reported as a missing relational operator.
        this.error(dbexcpConstants.dbexcpMissingRelationalOperator);
        break;
    }

    if (isAnyAll) {
      processAnyAllSubquery(bx, ex);
    }

    // The forms listed here already have their operands. For LIKE and the six comparisons, the
    // left expression and a freshly parsed right expression become the two operands, so a < b
    // gives LessThan(a, b).
    if (bx instanceof bexpAnd || bx instanceof bexpIsNull || bx instanceof bexpIsNotNull || isIn || isAnyAll || isExists) {
    } else {
      bx.addOperand(ex);

      ex = this.parseExpression();
      bx.addOperand(ex);
    }

    if (bx instanceof bexpLike) {

      // parseMarker is tried first. If it yields null, the next token must be a string constant:
      // it is checked, pushed back, and read again to build the escape literal from its data.
      if (this.parseOptionalTerm(ESCAPE)) {
        ex = this.parseMarker();

        if (ex == null) {
          this.parseMandatoryTerm(T_STRING); // string constant
          this.parseUnwind();

          ex = new expLiteral(this.parseNextToken().getData());
        }
        ((bexpLike) bx).setEscape(ex);
      }
    }
    if (isNot == true) {

      // Only BETWEEN, both IN forms, EXISTS and LIKE accept the inner NOT. With a comparison or
      // IS, it is reported as a missing relational operator.
      if (bx instanceof bexpAnd || isIn || isExists) {
        bx = bx.not();
      } else if (bx instanceof bexpLike) {
        // The escape is read before negation and set on the resulting bexpNotLike, so it carries
        // over through the not() call.
        ex = (((bexpLike) bx).getEscape());
        bx = bx.not();
        ((bexpNotLike) bx).setEscape(ex);
      } else {
        this.error(dbexcpConstants.dbexcpMissingRelationalOperator);
      }
    }

    if (applyNot) {
      bx = bx.not();
    } 

    return bx;
  }

  /**
   * Attaches the left expression first and then the parenthesised subquery. The subquery is marked
   * to be evaluated every time and is not limited to one output row.
   */
  private void processAnyAllSubquery(
    bexpInterface bx,
    expInterface ex) throws dbexcpException {

    bx.addOperand(ex);
    expSubQuery exSubQuery = (expSubQuery) this.parseExpression();
    bx.addOperand(exSubQuery);
    exSubQuery.setEvalAlways(true);
    exSubQuery.getQueryTop().setSingleRowOutputFlag(false);
  }

  //--------------------------------------------------------------------------------------    
}
