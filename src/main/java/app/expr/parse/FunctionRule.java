/*
 * Recognises a run of letters and digits that is directly followed by '(' as the start of a
 * function call, and pushes a FunctionCall with that name as the marker ClosingParenRule later
 * pops back to.
 */
package app.expr.parse;

import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;
import app.expr.node.op.FunctionCall;
import app.json.path.expression.parser.util.ByteSink;

import java.util.Deque;

public class FunctionRule extends Rule {
    @Override
    public int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2) {
        int index = path;
        for (char val = charAt(index, what); ; ) {
            if (ByteSink.isLetter(val) || ByteSink.isDigit(val)) {
                index++;
                val = charAt(index, what);
            } else if ('(' == val) {
                String name = what.substring(path, index);
                FunctionCall expr = new FunctionCall(name);
                context.push(expr);
                return index + 1;
            } else return matcher2.match(what, path, context);
        }
    }
}
