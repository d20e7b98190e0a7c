/*
 * Evaluates the PLUS operator over two child nodes. It returns null as soon as either operand
 * evaluates to null, and the right operand is not evaluated when the left is null. Two non-String
 * values are cast to Number and summed through AdditionOps. If either value is a String, both
 * values' string forms are joined using a per-thread StringBuilder.
 */
package app.expr.node.op;

import app.expr.eval.ops.AdditionOps;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

/**
 * eval node that adds two nodes
 *
 */
public class AdditionOperator extends BinaryOp {
    /**
     * One builder per thread, so concurrent evaluations never share a buffer and each thread
     * reuses its own instead of allocating one per call.
     */
    private static final ThreadLocal<StringBuilder> builders = new ThreadLocal<StringBuilder>() {
        protected StringBuilder newBuilder() {
            return new StringBuilder();
        }

        @Override
        protected StringBuilder initialValue() {
            return newBuilder();
        }
    };

    public AdditionOperator() {
        super(Operator.PLUS);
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

        // Concatenation is chosen when either side is a String: "a" + 1 gives "a1", and 1 + 2
        // gives the number 3.
        if (! (left instanceof String) && ! (right instanceof String)) {
            // Two numbers need to be added
            return AdditionOps.add((Number) left, (Number) right);
        }
        // String concatenation
        final StringBuilder builder = builders.get();
        builder.append(left).append(right);
        final String result = builder.toString();
        // Clearing the builder after copying its text makes the next call on this thread start
        // from an empty buffer.
        builder.setLength(0);
        return result;
    }
}
