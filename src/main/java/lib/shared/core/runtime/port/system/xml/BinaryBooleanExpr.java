/*
 * Compares two sub-expressions for equality under XPath-style type rules and yields true when the
 * outcome of "the values are equal" equals the reversed flag. booleanValue answers for constant
 * operands without a context. matches evaluates both sides against a PositionIterator. When one
 * side is type 3, it tests each node of that side until one satisfies the rule. Subclasses choose
 * only the reversed flag, through the constructor.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;


abstract class BinaryBooleanExpr extends BooleanExpr {
    /**
     * When true, equal values give true; when false, differing values give true.
     */
    private boolean reversed;

    public BinaryBooleanExpr(Expression a, Expression b, boolean reversed) {
        super(a, b);
        this.reversed = reversed;
    }

    @Override
    public final boolean booleanValue() {
        // Non-constant operands need a context node to evaluate, so without one the comparison
        // reports false.
        if (!this.isConstant()) {
            return false;
        } else {
            // If both sides have type 4 (a single node), the nodes are compared by position.
            // Otherwise a type-2 side forces a boolean comparison, then a type-0 side forces a
            // number comparison, then a type-1 side forces a string comparison. The result equals
            // reversed when the values match.
            return this.left.getReturnType() != 4 && this.right.getReturnType() != 4 || this.left.getReturnType() != this.right.getReturnType()
                    ? ((this.left.getReturnType() == 2 | this.right.getReturnType() == 2) == true ? this.left.booleanValue() == this.right.booleanValue() == this.reversed
                    : ((this.left.getReturnType() == 0 | this.right.getReturnType() == 0) == true ? this.left.toDouble() == this.right.toDouble() == this.reversed
                    : ((this.left.getReturnType() == 1 | this.right.getReturnType() == 1) == true ? StringUtils2.equalsSafe(this.left.stringValue(), this.right.stringValue()) == this.reversed
                    : java.util.Objects.equals(this.left.evaluateValue(), this.right.evaluateValue()) == this.reversed)))
                    : ((AbstractNodeCursor) this.left.evaluateValue()).isSameNode((AbstractNodeCursor) this.right.evaluateValue()) == this.reversed;
        }
    }

    @Override
    public final boolean matches(PositionIterator node) {
        // Types are resolved on each call because a type-5 side only reveals its concrete type
        // once it is evaluated against this node.
        int leftType = this.left.getReturnType();
        int rightType = this.right.getReturnType();
        // type 5 is only known after evaluation
        if (leftType == 5) {
            leftType = Expression.typeOf(this.left.evaluate(node));
        }

        if (rightType == 5) {
            rightType = Expression.typeOf(this.right.evaluate(node));
        }

        // A single node (type 4) is compared by its string value, so it is folded into type 1
        // here.
        if (leftType == 4) {
            leftType = 1;
        }

        if (rightType == 4) {
            rightType = 1;
        }

        // Without a node-set side, the precedence matches booleanValue: boolean if either side is
        // 2, else number if either is 0, else string.
        if (leftType != 3 && rightType != 3) {
            if (leftType != 2 && rightType != 2) {
                return leftType != 0 && rightType != 0 ? StringUtils2.equalsSafe(this.left.stringValue(node), this.right.stringValue(node)) == this.reversed : this.left.numberValue(node) == this.right.numberValue(node) == this.reversed;
            } else {
                return this.left.matches(node) == this.right.matches(node) == this.reversed;
            }
        } else {
            // "other" is the node-set side, "operand" the side it is compared against
            Expression other;
            Expression operand;
            // After this block leftType holds the operand's type; when both sides are type 3, the
            // left side becomes other and leftType stays 3.
            if (leftType != 3) {
                other = this.right;
                operand = this.left;
            } else {
                other = this.left;
                operand = this.right;
                leftType = rightType;
            }

            if (leftType == 2) {
                return other.matches(node) == operand.matches(node) == this.reversed;
            } else {
                // The test is existential: the first node of the set that satisfies the rule
                // returns true. If none does, or the operand type is not 0, 1 or 3, the result is
                // false. For example, nodes "a" and "b" against the string "b" with reversed true
                // fail on "a" and succeed on "b".
                PositionIterator it = other.iterate(node);
                if (leftType == 0) {
                    double value = operand.numberValue(node);

                    while (it.advance()) {
                        if (ValueConverter.stringToNumber(it.getCurrent().getValue()) == value == this.reversed) {
                            return true;
                        }
                    }
                } else if (leftType == 1) {
                    String value = operand.stringValue(node);

                    while (it.advance()) {
                        if (StringUtils2.equalsSafe(it.getCurrent().getValue(), value) == this.reversed) {
                            return true;
                        }
                    }
                } else if (leftType == 3) {
                    PositionIterator otherIt = operand.iterate(node);
                    // The first set's values are converted to strings once and buffered, so each
                    // node of the second set is checked against all of them without iterating the
                    // first set again.
                    NodeList2 values = new NodeList2();

                    while (it.advance()) {
                        values.add(ValueConverter.toStringValue(it.getCurrent().getValue()));
                    }

                    while (otherIt.advance()) {
                        String value = ValueConverter.toStringValue(otherIt.getCurrent().getValue());

                        for (int i = 0; i < values.size(); ++i) {
                            if (StringUtils2.equalsSafe(value, (String) values.get(i)) == this.reversed) {
                                return true;
                            }
                        }
                    }
                }

                return false;
            }
        }
    }
}
