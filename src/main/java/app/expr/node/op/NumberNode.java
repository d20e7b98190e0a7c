/*
 * Number literal node that parses its text once in the constructor into the narrowest fitting
 * boxed type. Evaluate and getText then return or print that stored value.
 */
package app.expr.node.op;

import app.expr.node.ExprNode;
import app.expr.token.ResultKind;
import app.expr.token.ResultType;
import java.util.Map;
import org.json.JSONObject;

/**
 * Expression node that represents a number literal
 *
 */
public class NumberNode implements ExprNode {
    private Number value;

    /**
     * Text without a '.' becomes an Integer, or a Long when it exceeds int range, as with
     * "3000000000". Text with a '.' becomes a Float, or a Double when the float overflows to
     * infinity, as with "1.0e39".
     */
    public NumberNode(final String n) {
        if (n.indexOf('.') < 0) {
            try {
                this.value = Integer.valueOf(n);
            } catch (final NumberFormatException e)  {
                // Text that also fails as a long lets this NumberFormatException propagate to the
                // caller.
                this.value = Long.valueOf(n);
            }
        }
        else {
            this.value = Float.valueOf(n);
            if (Float.isInfinite(this.value.floatValue())) {
                this.value = Double.valueOf(n);
            }
        }
    }

    @Override
    public String getText() {
        return value.toString();
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> params) {
        return value;
    }

    @Override
    public String toString() {
        return this.getText();
    }

    @Override
    public ResultType getType() {
        return ResultKind.NUMBER;
    }

}
