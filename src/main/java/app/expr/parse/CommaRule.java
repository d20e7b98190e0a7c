/*
 * Pushes a COMMA token node for each ',' so that ClosingParenRule can split function arguments on
 * it; any other character goes to the next matcher.
 */
package app.expr.parse;

import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;
import app.expr.node.op.TokenNode;
import app.expr.token.Token;

import java.util.Deque;

public class CommaRule extends Rule {
    @Override
    public int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2) {
        char action = charAt(path, what);
        if (',' != action) {
            return matcher2.match(what, path, context);
        }
        TokenNode node = new TokenNode(Token.COMMA);
        context.push(node);
        return path + 1;
    }
}
