package app.json.template.expression.parser.core.evaluator;

import app.expr.eval.ops.AdditionOps;
import app.expr.eval.ops.MultiplicationOps;

/** Difference of two numbers: left plus the negated right, typed as in {@link AdditionOps}. */
public final class SubtractEvaluator {
    private SubtractEvaluator() {
    }

    public static Number subtract(Number left, Number right) {
        // Right is negated by multiplying with -1, so its type goes through MultiplicationOps
        // before the addition.
        return AdditionOps.add(left, MultiplicationOps.multiply(right, -1));
    }
}
