/*
 * Declares an abstract parser type that adds no members to qexpParser.
 */
package com.taldevex.parse;

import com.taldevex.qexp.qexpParser;

public abstract class parseDMLDQL extends qexpParser {
}
