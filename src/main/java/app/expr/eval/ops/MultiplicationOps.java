/*
 * Multiplies two boxed numbers and picks the result's boxed type from the operand types by the
 * same rules AdditionOps.add uses.
 */
package app.expr.eval.ops;

/** Product of two numbers, typed as in {@link AdditionOps}. */
public final class MultiplicationOps {
    private MultiplicationOps() {
    }

    public static Number multiply(Number left, Number right) {
        if (AdditionOps.isWhole(left) && AdditionOps.isWhole(right)) {
            long product = left.longValue() * right.longValue();
            // For example, Integer 50000 times Integer 50000 gives 2500000000, which does not fit
            // an int, so the result is a Long.
            return (left instanceof Long || right instanceof Long || product != (int) product) ? (Number) product : (Number) (int) product;
        }
        // A Double or any other non-whole type on either side skips this and takes the double
        // product.
        if ((left instanceof Float || AdditionOps.isWhole(left)) && (right instanceof Float || AdditionOps.isWhole(right))) {
            return left.floatValue() * right.floatValue();
        }
        return left.doubleValue() * right.doubleValue();
    }
}
