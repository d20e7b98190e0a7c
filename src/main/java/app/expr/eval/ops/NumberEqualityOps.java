package app.expr.eval.ops;

/** Numeric equality across boxed types: 2 (Integer) equals 2L and 2.0. */
public final class NumberEqualityOps {
    private NumberEqualityOps() {
    }

    public static boolean equal(Number left, Number right) {
        if (AdditionOps.isWhole(left) && AdditionOps.isWhole(right)) {
            // Whole pairs compare as long, which keeps large values exact.
            return left.longValue() == right.longValue();
        }
        // Double.compare rather than ==, so NaN equals NaN while 0.0 and -0.0 are unequal.
        return Double.compare(left.doubleValue(), right.doubleValue()) == 0;
    }
}
