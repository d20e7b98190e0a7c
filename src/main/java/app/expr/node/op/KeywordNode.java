/*
 * Literal node for the keywords true, false and null. Its constructor fixes the value once, and
 * evaluate returns that value regardless of params.
 */
package app.expr.node.op;

import app.expr.node.ExprNode;
import app.expr.token.ResultKind;
import app.expr.token.ResultType;
import java.util.Map;
import org.json.JSONObject;

/**
 * node that represents a keyword.
 * Keywords are {@link Boolean#TRUE}, {@link Boolean#FALSE}, and {@code null}
 *
 */
public class KeywordNode implements ExprNode {
    private final Object value;

    /**
     * Matching ignores case, so "TRUE" and "True" both give Boolean true; any other text throws
     * IllegalArgumentException.
     */
    public KeywordNode(final String keyword) {
        if (keyword.equalsIgnoreCase("true")) {
            this.value = true;
        }
        else if (keyword.equalsIgnoreCase("false")) {
            this.value = false;
        }
        else if (keyword.equalsIgnoreCase("null")) {
            this.value = null;
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getText() {
        // A null value is shown as "NULL", and booleans print in lower case, so "TRUE" in the
        // source comes back as "true".
        return value != null? value.toString(): "NULL";
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> params) {
        return value;
    }

    @Override
    public String toString() {
        return "KeywordNode [keywordValue=" + value + "]";
    }

    @Override
    public ResultType getType() {
        return ResultKind.CONSTANT;
    }
}
