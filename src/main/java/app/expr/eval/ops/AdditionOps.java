package app.expr.eval.ops;

/**
 * Sum of two numbers: whole numbers stay whole (an Integer while the sum fits, else a Long),
 * two Floats (or a Float and a whole number) give a Float, anything else a Double.
 */
public final class AdditionOps {
    private AdditionOps() {
    }

    public static Number add(Number left, Number right) {
        if (isWhole(left) && isWhole(right)) {
            // Whole operands are summed as long, so two Integers cannot wrap: 2147483647 + 1 gives
            // the Long 2147483648.
            long sum = left.longValue() + right.longValue();
            // A Long operand keeps the result a Long even when it fits an int, so 2L + 3 gives 5L.
            // Short and Byte sums come back as Integer.
            return (left instanceof Long || right instanceof Long || sum != (int) sum) ? (Number) sum : (Number) (int) sum;
        }
        // Any Double, or any Number that is neither whole nor Float, sends the sum to the double
        // path.
        if ((left instanceof Float || isWhole(left)) && (right instanceof Float || isWhole(right))) {
            return left.floatValue() + right.floatValue();
        }
        return left.doubleValue() + right.doubleValue();
    }

    /**
     * Only these four types count as whole. Any other Number subclass takes the float or double
     * path.
     */
    static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }
}
