/*
 * One tokenising step: given the text and a position, it pushes any nodes onto the deque and
 * returns the next position; the same position means nothing matched.
 */
package jsonpath.parser.matcher;

import app.expr.node.ExprNode;

import java.util.Deque;

public interface Matcher2 {

    int match(String what, int path, Deque<ExprNode> context);
}
