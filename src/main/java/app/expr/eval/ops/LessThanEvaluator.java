package app.expr.eval.ops;

/** left &lt; right; a left side that is not a Number is read as a number from its text. */
public final class LessThanEvaluator {
    private LessThanEvaluator() {
    }

    public static Boolean lessThan(Object left, Number right) {
        return compare(left, right) < 0;
    }

    static int compare(Object left, Number right) {
        // Text is trimmed and parsed as a Double, so " 5 " becomes 5.0. A null left side throws
        // NullPointerException.
        Number number = left instanceof Number ? (Number) left : Double.valueOf(left.toString().trim());
        // Parsed text is always a Double, so it never takes the long path.
        if (AdditionOps.isWhole(number) && AdditionOps.isWhole(right)) {
            // Whole pairs compare as long, which keeps values above 2^53 exact where doubles would
            // merge neighbours.
            return Long.compare(number.longValue(), right.longValue());
        }
        return Double.compare(number.doubleValue(), right.doubleValue());
    }
}
