/*
 * Base for binary expressions with a boolean result: subclasses supply only matches, and evaluate,
 * numberValue and stringValue all derive from it. True gives 1.0 and "true"; false gives 0.0 and
 * "false".
 */
package lib.shared.core.runtime.port.system.xml;

abstract class BooleanExpr extends BinaryExpr {

    public BooleanExpr(Expression triggerKey,
        Expression mapOffset) {

        super(triggerKey, mapOffset);
    }

    @Override
    public final int getReturnType() {

        return 2;
    }

    @Override
    public final Object evaluate(PositionIterator state) {

        return matches(state);
    }

    /** The boolean value of this expression for the context state. */
    @Override
    public abstract boolean matches(PositionIterator state);

    @Override
    public final double numberValue(PositionIterator state) {

        return ((matches(state) == true)? 1.0 : 0.0);
    }

    @Override
    public final String stringValue(PositionIterator state) {

        return (((matches(state) == true)? "true" : "false"));
    }

    @Override
    public final Expression simplify() {

        // Operands are simplified first so that isConstant sees their folded form. A constant
        // expression is then replaced by a TrueFunction or FalseFunction carrying its value.
        super.simplify();
        return (!isConstant()? this : (booleanValue())?
            new TrueFunction(null) :
                new FalseFunction(null));
    }
}
