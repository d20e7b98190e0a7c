package app.expr.eval.ops;

/**
 * Quotient of two numbers: whole numbers that divide evenly give a whole number (7/7 is 1),
 * otherwise the quotient is a Double (7/2 is 3.5, 1/0 is Infinity).
 */
public final class DivisionOps {
    private DivisionOps() {
    }

    public static Number divide(Number left, Number right) {
        if (AdditionOps.isWhole(left) && AdditionOps.isWhole(right)) {
            long a = left.longValue();
            long b = right.longValue();
            // The b != 0 test keeps whole division from throwing ArithmeticException, so 1/0 falls
            // through to give Infinity and 0/0 gives NaN.
            if (b != 0 && a % b == 0) {
                long quotient = a / b;
                // A Long operand keeps the result a Long, as in AdditionOps: 6L / 3 gives 2L.
                return (left instanceof Long || right instanceof Long || quotient != (int) quotient) ? (Number) quotient : (Number) (int) quotient;
            }
        }
        return left.doubleValue() / right.doubleValue();
    }
}
