/*
 * Evaluates DIVISION by returning null if either operand is null, skipping the right when the left
 * is null. Otherwise it casts both to Number and delegates to DivisionOps.
 */
package app.expr.node.op;

import app.expr.eval.ops.DivisionOps;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

public class DivisionOperator extends BinaryOp {
    public DivisionOperator() {
        super(Operator.DIVISION);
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
        // A non-Number operand makes this cast throw ClassCastException.
        return DivisionOps.divide((Number) left, (Number) right);
    }

}
