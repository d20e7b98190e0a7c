/*
 * Evaluates left then right and returns null at the first null, so a null left skips the right;
 * otherwise the right value must be a Number and LessThanEvaluator does the comparison.
 */
package app.expr.node.op;

import java.util.Map;

import org.json.JSONObject;

import app.expr.eval.ops.LessThanEvaluator;
import app.expr.token.Operator;

public class LessThanOp extends BinaryOp {

    public LessThanOp() {
        super(Operator.LT);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        Object left = leftOperand.evaluate(context);
        if (left == null) {
            return null;
        }
        Object right = rightOperand.evaluate(context);
        if (right == null) {
            return null;
        }

        return LessThanEvaluator.lessThan(left, (Number) right);
    }
}
