/*
 * For an operator character this rule tries a two-character symbol first and then a single one,
 * pushing an OperatorNode for the first that Operator knows.
 */
package app.expr.parse;

import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;
import app.expr.node.op.OperatorNode;
import app.expr.token.Operator;
import app.json.path.expression.parser.util.ByteSink;

import java.util.Deque;

public class OperatorRule extends Rule {

    @Override
    public int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2) {
        char current = charAt(path, what);
        if (!ByteSink.isOperatorChar(current)) {
            return matcher2.match(what, path, context);
        }
        // At the end of input the second character is the end marker, so the two-character lookup
        // just fails and the single-character path runs.
        char[] two = new char[]{charAt(path, what), charAt(path + 1, what)};
        String symbol = new String(two);
        // Trying the longer symbol first keeps a two-character operator from being split into two
        // one-character operators.
        if (Operator.fromSymbol(symbol) != null) {
            Operator operator = Operator.fromSymbol(symbol);
            OperatorNode node = new OperatorNode(operator);
            context.push(node);
            return path + 2;
        } else {
            String oneSymbol = String.valueOf(charAt(path, what));
            if (Operator.fromSymbol(oneSymbol) != null) {
                Operator operator = Operator.fromSymbol(oneSymbol);
                OperatorNode node = new OperatorNode(operator);
                context.push(node);
                return path + 1;
            } else {
                // A character that passes the operator-character test but is no symbol on its own
                // throws rather than delegating.
                throw new IllegalArgumentException("Unrecognized:" + oneSymbol + "examine:" + what.substring(0, path));
            }
        }
    }
}
