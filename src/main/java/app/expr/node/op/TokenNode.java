/*
 * Wraps a Token, such as a parenthesis, as a tree node that prints the token's text and reports
 * the token as its type. Calling evaluate always throws UnsupportedOperationException.
 */
package app.expr.node.op;

import app.expr.node.ExprNode;
import app.expr.token.ResultType;
import app.expr.token.Token;
import java.util.Map;
import org.json.JSONObject;

/**
 * node that represents a token
 *
 */
public class TokenNode implements ExprNode {
    private Token operator;

    public TokenNode(final Token opText) {
        this.operator = opText;
    }

    @Override
    public String getText() {
        return operator.getText();
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return this.getText();
    }

    @Override
    public ResultType getType() {
        return operator;
    }

}
