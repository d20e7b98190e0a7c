package app.graphics.core.engine.vector.shape.expression;

final class ForwardingListener extends ExpressionEvaluator.SymbolHandler {
    ForwardingListener() {
        super();
    }

    @Override
    public final void dispatch(Object symbol, HandlerContext context) {
        // Passes each symbol straight to the shared handler routine without changing or filtering
        // it.
        HandlerFunctions.access$7600(symbol, context);
    }
}
