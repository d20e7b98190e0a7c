package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;


abstract class BinaryBooleanExpr extends BooleanExpr {
    private boolean reversed;

    public BinaryBooleanExpr(Expression a, Expression b, boolean reversed) {
        super(a, b);
        this.reversed = reversed;
    }

    @Override
    public final boolean booleanValue() {
        if (!this.isReady()) {
            return false;
        } else {
            // If both sides have type 4, the objects are compared directly with equalsValue.
            // Otherwise a type-2 side forces a boolean comparison, then a type-0 side forces a
            // number comparison, then a type-1 side forces a string comparison. The result equals
            // reversed when the values match.
            return this.left.getTypeCode() != 4 && this.right.getTypeCode() != 4 || this.left.getTypeCode() != this.right.getTypeCode()
                    ? ((this.left.getTypeCode() == 2 | this.right.getTypeCode() == 2) == true ? this.left.booleanValue() == this.right.booleanValue() == this.reversed
                    : ((this.left.getTypeCode() == 0 | this.right.getTypeCode() == 0) == true ? this.left.numberValue() == this.right.numberValue() == this.reversed
                    : ((this.left.getTypeCode() == 1 | this.right.getTypeCode() == 1) == true ? StringUtils2.equalsSafe(this.left.stringValue(), this.right.stringValue()) == this.reversed
                    : this.left.toBoolean() == this.right.toBoolean() == this.reversed)))
                    : this.left.getObject().equalsValue(this.right.getObject()) == this.reversed;
        }
    }

    @Override
    public final boolean matches(PositionIterator node) {
        int leftType = this.left.getStaticType();
        int rightType = this.right.getStaticType();
        // type 5 is only known after evaluation
        if (leftType == 5) {
            leftType = Expression.typeCodeOf(this.left.evaluate(node));
        }

        if (rightType == 5) {
            rightType = Expression.typeCodeOf(this.right.evaluate(node));
        }

        // Type 4 is treated like type 1 and compared by string value.
        if (leftType == 4) {
            leftType = 1;
        }

        if (rightType == 4) {
            rightType = 1;
        }

        // Type 3 is the node-set case. Here a comparison succeeds if any single member satisfies
        // it, so the loops return early on the first hit.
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
            if (leftType != 3) {
                other = this.right;
                operand = this.left;
            } else {
                other = this.left;
                operand = this.right;
                // After the swap, leftType holds the type of the non-node-set operand, and the
                // branches below depend on it.
                leftType = rightType;
            }

            if (leftType == 2) {
                return other.matches(node) == operand.matches(node) == this.reversed;
            } else {
                PositionIterator it = other.iterate(node);
                if (leftType == 0) {
                    double value = operand.numberValue(node);

                    while (it.advance()) {
                        if (ValueConverter.stringToNumber(it.getNode().getValue()) == value == this.reversed) {
                            return true;
                        }
                    }
                } else if (leftType == 1) {
                    String value = operand.stringValue(node);

                    while (it.advance()) {
                        if (StringUtils2.equalsSafe(it.getNode().getValue(), value) == this.reversed) {
                            return true;
                        }
                    }
                } else if (leftType == 3) {
                    PositionIterator otherIt = operand.iterate(node);
                    // The left set's string values are gathered once, then each node of the right
                    // set is tested against all of them. The cost is proportional to the product
                    // of the two set sizes.
                    NodeList2 values = new NodeList2();

                    while (it.advance()) {
                        values.add(ValueConverter.toStringValue(it.getNode().getValue()));
                    }

                    while (otherIt.advance()) {
                        String value = ValueConverter.toStringValue(otherIt.getNode().getValue());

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
