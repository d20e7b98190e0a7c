/*
 * Evaluates GT by returning null when either operand is null. Otherwise it passes the left value
 * and the right value, cast to Number, to GreaterThanOps.
 */
package app.expr.node.op;

import app.expr.eval.ops.GreaterThanOps;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

/**
 * evaluation node for greater than operator
 *
 */
public class GreaterThanOperator extends BinaryOp {
    public GreaterThanOperator() {
        super(Operator.GT);
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> params) {
        final Object left = leftOperand.evaluate(params);
        if (left == null) {
            return null;
        }
        final Object right = rightOperand.evaluate(params);
        if (right == null) {
            return null;
        }

        // Evaluate result
        return GreaterThanOps.greaterThan(left, (Number) right);
    }

}
