/*
 * Evaluates MULTI by returning null when either operand is null. Otherwise both operands are cast
 * to Number and the product is taken from MultiplicationOps.
 */
package app.expr.node.op;

import app.expr.eval.ops.MultiplicationOps;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

public class MultiplicationOperator extends BinaryOp {
    public MultiplicationOperator() {
        super(Operator.MULTI);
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
        return MultiplicationOps.multiply((Number) left, (Number) right);
    }

}
