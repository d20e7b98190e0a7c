package lib.shared.core.runtime.port.system.xml;

/**
 * Abstract superclass for binary expressions, those with two operands 
 */


abstract class AbstractBinaryExpression extends BinaryExpr {

    public AbstractBinaryExpression(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public final Object evaluate(Candidate context) {
        return compute(context);
    }

    /**
    * Determine the data type of the Expression
    */

    @Override
    public final int getTypeCode() {
        return 0;
    }

    @Override
    public final Expression simplify()  {
        super.simplify();
        if (hasConstantOperands()) {
            // With both operands constant, the whole expression is replaced by its precomputed
            // value.
            return new ConstantExpression(evaluateConstant());
        }
        return this;
    }

}
