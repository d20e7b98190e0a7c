package lib.shared.core.runtime.port.system.xml;

/**
 * Abstract superclass for binary expressions, those with two operands 
 */


abstract class AbstractBinaryExpression extends BinaryExpr {

    public AbstractBinaryExpression(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public final Object evaluate(PositionIterator context) {
        return numberValue(context);
    }

    /** The number this expression gives for the context. */
    @Override
    public abstract double numberValue(PositionIterator context);

    /**
    * Determine the data type of the Expression
    */

    @Override
    public final int getReturnType() {
        return 0;
    }

    @Override
    public final Expression simplify()  {
        super.simplify();
        if (isConstant()) {
            // With both operands constant, the whole expression is replaced by its precomputed
            // value.
            return new ConstantExpression(toDouble());
        }
        return this;
    }

}
