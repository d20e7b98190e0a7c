/*
 * Evaluates GT_EQ, yielding null if either operand is null. Otherwise it returns the negation of
 * LessThanEvaluator's less-than result.
 */
package app.expr.node.op;

import app.expr.eval.ops.LessThanEvaluator;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

public class GreaterEqualOperator extends BinaryOp {
    public GreaterEqualOperator() {
        super(Operator.GT_EQ);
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

        // left >= right is computed as not (left < right); the right side must be a Number or the
        // cast throws.
        return ! LessThanEvaluator.lessThan(left, (Number) right);
    }
}
