/*
 * Reads an integer or decimal literal with an optional leading minus and pushes a NumberNode
 * holding its text, sign included.
 */
package app.expr.parse;

import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;
import app.expr.node.op.NumberNode;
import app.expr.token.Operator;
import app.json.path.expression.parser.util.ByteSink;

import java.util.Deque;

public class NumberRule extends Rule {

    /**
     * A '-' counts as a sign only when the deque is empty or its newest node is an operator;
     * otherwise it is left for OperatorRule as subtraction.
     */
    private boolean acceptsNumberStart(String what, int path, Deque<ExprNode> context) {
        char val = charAt(path, what);
        if ('-' == val) {
            // In "a - 1" the newest node is the property a, so false is returned; in "1*-2" the
            // newest node is the operator, so "-2" is read as one number.
            if (context.peek() != null && !Operator.isOperatorType(context.peek().getType())) {
                return false;
            }
            // A sign must be followed by a digit, so input such as "*-x" throws instead of falling
            // through.
            if (!ByteSink.isDigit(charAt(path + 1, what))) {
                throw new IllegalArgumentException("Unrecognized - symbol, not a negative number or operator, problem range:" + what.substring(0, path));
            }
            return true;
        } else {
            return ByteSink.isDigit(val);
        }
    }

    @Override
    public int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2) {
        if (!acceptsNumberStart(what, path, context)) {
            return matcher2.match(what, path, context);
        }

        int offset = path;
        //负号处理
        offset = charAt(offset, what) == '-' ? offset + 1 : offset;
        boolean hasPoint = false;
        char current = charAt(offset, what);
        //数字可以包含.号
        while (ByteSink.isDigit(current) || (!hasPoint && current == '.')) {
            offset++;
            if (current == '.') {
                hasPoint = true;
            }
            current = charAt(offset, what);
        }
        // A second point, as in "1.2.3", stops the loop on that '.' and is rejected here.
        if (current == '.') {
            throw new IllegalArgumentException("Illegal negative number format, problem interval:" + what.substring(path, offset));
        }
        String value = what.substring(path, offset);
        NumberNode node = new NumberNode(value);
        context.push(node);
        return offset;
    }
}
