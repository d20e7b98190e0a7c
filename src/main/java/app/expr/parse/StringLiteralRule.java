/*
 * Reads a single-quoted literal with no escape handling and pushes the text between the quotes as
 * a StringLiteral.
 */
package app.expr.parse;

import template.expression.ProblemAreaException;
import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;
import app.expr.node.op.StringLiteral;

import java.util.Deque;

public class StringLiteralRule extends Rule {

    @Override
    public int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2) {
        char first = charAt(path, what);
        if ('\'' != first) {
            return matcher2.match(what, path, context);
        }

        // path is moved past the opening quote, so the quotes stay out of the substring; "'ab'"
        // gives "ab" and returns 4.
        int index = ++path;
        int len = what.length();

        while (index < len && charAt(index, what) != '\'') {
            index++;
        }

        // Reaching the end without a closing quote throws; --path moves back to the opening quote
        // for the message.
        if (charAt(index, what) != '\'') {
            throw new ProblemAreaException("String expression not surrounded by '", what.substring(--path));
        }
        String str = what.substring(path, index);
        StringLiteral stringLiteral = new StringLiteral(str);
        context.push(stringLiteral);
        return index + 1;
    }

}
