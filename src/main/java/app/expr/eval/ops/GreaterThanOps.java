package app.expr.eval.ops;

/** left &gt; right; a left side that is not a Number is read as a number from its text. */
public final class GreaterThanOps {
    private GreaterThanOps() {
    }

    public static Boolean greaterThan(Object left, Number right) {
        // Parsing and typing follow LessThanEvaluator.compare, so a non-numeric text left side
        // throws NumberFormatException.
        return LessThanEvaluator.compare(left, right) > 0;
    }
}
