/*
 * Equality test that always evaluates both operands. Two nulls are equal and a single null is
 * unequal. Otherwise, values that are both Numbers go to NumberEqualityOps, and any other pair
 * uses equals.
 */
package app.expr.node.op;

import app.expr.eval.ops.NumberEqualityOps;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

public class EqualOperator extends BinaryOp {
    public EqualOperator() {
        super(Operator.EQ);
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> params) {
        final Object left = leftOperand.evaluate(params);
        final Object right = rightOperand.evaluate(params);
        if (left == null && right == null) {
            return true;
        }
        if (left == null && right != null) {
            return false;
        }
        if (left != null && right == null) {
            return false;
        }
        // Integer 1 and Long 1L are not equal under equals, so numeric pairs need their own
        // comparison.
        if (left instanceof Number && right instanceof Number) {
            return NumberEqualityOps.equal((Number) left, (Number) right);
        }
        return left.equals(right);

    }
}
