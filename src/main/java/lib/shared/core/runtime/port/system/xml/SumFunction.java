/*
 * Adds up the numbers read from each node's value string in the node set produced by a single
 * argument expression. The total starts at 0.0, so an empty set gives 0.0.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
/**
 * Implement sum() function
 */

final class SumFunction extends AbstractConstantFunction {

    private Expression argument;


    public SumFunction(ArgumentList args) {
        super(args);
        // Only exactly one argument is valid; a null list or a second argument raises
        // FunctionArgumentException after the superclass has already been given the list.
        if (args == null || args.getNext() != null) {
            throw new FunctionArgumentException("sum takes one arg");
        }
        argument = args.getExpression();
    }

    /**
     * Evaluate the function to return a singleton value.
     */

    @Override
    public final Object evaluate(PositionIterator context) {
        NodeCursor iter = argument.iterate(context);
        double sum = 0.0;
        while (iter.advance()) {
            AbstractNodeCursor item = iter.getCurrent();
            sum += ValueConverter.stringToNumber(item.getValue());
        }
        return sum;
    }

    /**
     * Whether this is constant follows from the argument alone, since the result depends only on
     * the nodes it iterates.
     */
    @Override
    final boolean isConstant() {
        return argument.isConstant();
    }

    /**
     * Return a string representation of the expression, mainly for diagnostics
     */

    @Override
    public final String toString() {
        return app.forms.common.runtime.interop.system.core.StringUtils2.concat("sum(", argument.toString(), ")");
    }

}
