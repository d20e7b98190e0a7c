package app.json.template.expression.parser.core.evaluator;

/** Remainder of left / right; whole numbers give a Long (an Integer when both are Integers). */
public final class ModEvaluator {
    private ModEvaluator() {
    }

    public static Number mod(Number left, Number right) {
        boolean whole = isWhole(left) && isWhole(right);
        if (whole) {
            // The sign follows left, e.g. -7 % 3 = -1. A whole zero right throws
            // ArithmeticException, while doubles give NaN.
            long rest = left.longValue() % right.longValue();
            // With two Integers the remainder is smaller than right in size, so the int cast keeps
            // it.
            return (left instanceof Integer && right instanceof Integer) ? (Number) (int) rest : (Number) rest;
        }
        return left.doubleValue() % right.doubleValue();
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }
}
