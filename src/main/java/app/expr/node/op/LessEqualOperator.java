/*
 * Evaluates LT_EQ as the negation of GreaterThanOps.greaterThan. It returns null without comparing
 * when either operand is null.
 */
package app.expr.node.op;

import app.expr.eval.ops.GreaterThanOps;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

/**
 * models the less than or equal operator.
 *
 */
public class LessEqualOperator extends BinaryOp {
    public LessEqualOperator() {
        super(Operator.LT_EQ);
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
        // left <= right is computed as not (left > right); a non-Number right side fails the cast.
        return ! GreaterThanOps.greaterThan(left, (Number) right);
    }

}
