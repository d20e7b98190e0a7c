/*
 * Passes each symbol and its variable context straight to MathFunctions.lookupSymbol and does
 * nothing else.
 */
package app.graphics.core.engine.vector.shape.expression;

final class ForwardingListener extends ExpressionEvaluator.SymbolHandler {
    ForwardingListener() {
        super();
    }

    @Override
    public final void handle(Object symbol, VariableLookup context) {
        MathFunctions.lookupSymbol(symbol, context);
    }
}
