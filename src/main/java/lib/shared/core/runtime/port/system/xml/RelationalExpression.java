/*
 * A base for numeric comparisons, where the subclass's compare decides the relation. matches
 * chooses its strategy from the operands' return type codes. Code 5 is resolved by evaluating the
 * operand, and code 4 is treated as 1. When either side is code 3, the comparison walks that side
 * value by value and succeeds on the first pair that compare accepts. Otherwise both sides are
 * compared as numbers.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.Convert;
import java.util.ArrayList;

abstract class RelationalExpression extends BooleanExpr {
    public RelationalExpression(Expression left, Expression right) {
        super(left, right);
    }
    
    // q is set when the operands were swapped, so the original order is restored here
    private boolean compareOrdered(double lhs, double rhs, boolean q) {
        return q ? compare(rhs, lhs) : compare(lhs, rhs);
    }
    
    public abstract boolean compare(double alpha0, double beta0);
    
    @Override
    public final boolean booleanValue() {
        return isConstant() ? compare(left.toDouble(), right.toDouble()) : false;
    }
    
    @Override
    public final boolean matches(PositionIterator iter) {
        int k1 = left.getReturnType();
        int k2 = right.getReturnType();
        // Code 5 is replaced by the type of the operand's evaluated value, so the operand is
        // evaluated here and called again in the branches below.
        k1 = k1 == 5 ? Expression.typeOf(left.evaluate(iter)) : k1;
        k2 = k2 == 5 ? Expression.typeOf(right.evaluate(iter)) : k2;
        k1 = k1 == 4 ? 1 : k1;
        k2 = k2 == 4 ? 1 : k2;
        if(k1 == 3 || k2 == 3) {
            Expression expr;
            Expression expr1;
            boolean q;
            int l;
            // The code-3 side always ends up in expr and the other in expr1. q records a swap so
            // that compareOrdered keeps the original left-right order, and l holds the other
            // side's code. When both sides are code 3, left is taken and q is false.
            if(k1 != 3) {
                expr = right;
                expr1 = left;
                q = true;
                l = k1;
            } else {
                expr = left;
                expr1 = right;
                q = false;
                l = k2;
            }
            if(l == 2) {
                boolean flag = expr.matches(iter);
                boolean flag1 = expr1.matches(iter);
                return compareOrdered(Convert.ToDouble(flag), Convert.ToDouble(flag1), q);
            }
            PositionIterator positioniterator = expr.iterate(iter);
            // Against code 0 or 1, the other side's number is computed once, and each iterated
            // node's string value is converted and compared, stopping at the first true result.
            // Example: for a compare testing lhs < rhs, nodes 5 and 2 against 3 fail on 5 and
            // succeed on 2.
            if(l == 0 || l == 1) {
                double d1 = expr1.numberValue(iter);
                do {
                    if(!positioniterator.advance()) {
                        break;
                    }
                    String s1 = positioniterator.getCurrent().getValue();
                    double d3 = ValueConverter.stringToNumber(s1);
                    if(compareOrdered(d3, d1, q)) {
                        return true;
                    }
                } while(true);
            } else if(l == 3) {
                PositionIterator positioniterator1 = expr1.iterate(iter);
                // With both sides code 3, all of the first side's values are converted into a list
                // up front, and each value of the second side is tested against every listed
                // value. q is always false here, so compare is called directly.
                ArrayList<Double> arraylist = new ArrayList<Double>();
                do {
                    if(!positioniterator.advance()) {
                        break;
                    }
                    String s2 = positioniterator.getCurrent().getValue();
                    double d4 = ValueConverter.stringToNumber(s2);
                    arraylist.add(Double.valueOf(d4));
                } while(true);
                do {
                    if(!positioniterator1.advance()) {
                        break;
                    }
                    String s3 = positioniterator1.getCurrent().getValue();
                    double d5 = ValueConverter.stringToNumber(s3);
                    for(int i1 = 0; i1 < arraylist.size(); i1++) {
                        double d2 = arraylist.get(i1).doubleValue();
                        if(compare(d2, d5)) {
                            return true;
                        }
                    }

                } while(true);
            }
            // No accepted pair, or any other code for the other side, gives false.
            return false;
        } else {
            // With neither side code 3, both are converted with numberValue and compared directly.
            double d = left.numberValue(iter);
            double d6 = right.numberValue(iter);
            return compare(d, d6);
        }
    }
}
