/*
 * Inequality test that mirrors EqualOperator with each outcome negated. Two nulls are not unequal
 * and one null is unequal. Numbers are compared with NumberEqualityOps and other values with
 * equals.
 */
package app.expr.node.op;

import app.expr.eval.ops.NumberEqualityOps;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

public class NotEqualOperator extends BinaryOp {
    public NotEqualOperator() {
        super(Operator.NOT_EQ);
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> params) {
        final Object left = leftOperand.evaluate(params);
        final Object right = rightOperand.evaluate(params);
        if (left == null && right == null) {
            return Boolean.FALSE;
        }
        if (left == null && right != null) {
            return Boolean.TRUE;
        }
        if (left != null && right == null) {
            return Boolean.TRUE;
        }
        // Numbers skip equals because Integer 1 and Long 1L would otherwise count as unequal.
        if (left instanceof Number && right instanceof Number) {
            return ! NumberEqualityOps.equal((Number) left, (Number) right);
        }
        return ! (left.equals(right));

    }
}
