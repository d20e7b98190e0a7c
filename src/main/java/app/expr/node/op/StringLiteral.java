/*
 * Constant node whose evaluate returns the stored value unchanged whatever the context, while
 * getText wraps it in single quotes, so the rendered and evaluated forms differ; its result kind
 * is STRING.
 */
package app.expr.node.op;

import java.util.Map;

import org.json.JSONObject;

import app.expr.token.ResultKind;
import app.expr.token.ResultType;
import app.expr.node.ExprNode;

public class StringLiteral implements ExprNode {

    private final String value;

    public StringLiteral(String value) {
        this.value = value;
    }

    @Override
    public String getText() {
        return "'" + value + "'";
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        return value;
    }

    @Override
    public String toString() {
        return getText();
    }

    @Override
    public ResultType getType() {
        return ResultKind.STRING;
    }
}
