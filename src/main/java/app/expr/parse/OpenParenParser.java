/*
 * Parse rule for an opening parenthesis.
 */
package app.expr.parse;

import app.expr.node.ExprNode;
import app.expr.node.op.TokenNode;
import jsonpath.parser.matcher.Matcher2;
import app.expr.token.Token;
import java.util.Deque;

public class OpenParenParser extends Rule {

    @Override
    public int parse(final String str, final int nextIdx, final Deque<ExprNode> stack, final Matcher2 matcher) {
        // Any other character is handed to the matcher, whose returned index becomes this rule's
        // result.
        if('(' != charAt(nextIdx, str)) {
            return matcher.match(str, nextIdx, stack);
        }
        // A '(' pushes a LEFT_PAREN token node and consumes exactly one character.
        stack.push(new TokenNode(Token.LEFT_PAREN));
        return nextIdx+1;
    }

}
