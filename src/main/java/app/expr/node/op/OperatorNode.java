/*
 * Wraps an Operator as a tree node, printing the operator's text and reporting the operator itself
 * as its type. Evaluating it throws UnsupportedOperationException.
 */
package app.expr.node.op;

import app.expr.node.ExprNode;
import app.expr.token.Operator;
import app.expr.token.ResultType;
import java.util.Map;
import org.json.JSONObject;

/**
 * node that represents an operator
 *
 */
public class OperatorNode implements ExprNode {
    private final Operator operator;

    public OperatorNode(final Operator opText) {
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
