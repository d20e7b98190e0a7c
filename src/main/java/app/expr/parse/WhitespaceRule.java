/*
 * Skips whitespace and passes the new position on to the next rule in the same call, so whitespace
 * never produces a node.
 */
package app.expr.parse;

import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;

import java.util.Deque;

public class WhitespaceRule extends Rule {

    @Override
    public int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2) {
        int next = skipWhitespace(path, what);
        // Trailing whitespace with nothing after it still counts as progress, because the returned
        // position is past it.
        return matcher2.match(what, next, context);
    }
}
