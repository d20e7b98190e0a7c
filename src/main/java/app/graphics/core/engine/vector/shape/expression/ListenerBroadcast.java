/*
 * Sends one symbol to every handler held in the owning RootListener, in the list's iteration
 * order, giving each the same symbol and context.
 */
package app.graphics.core.engine.vector.shape.expression;

import java.util.Iterator;

final class ListenerBroadcast extends ExpressionEvaluator.SymbolHandler {
    private RootListener owner;

    ListenerBroadcast(RootListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handle(Object symbol, VariableLookup context) {
        // The iterator is taken from owner.items on each call, so handlers added to the list after
        // construction are still reached.
        Iterator iter = owner.items.iterator();
        while (iter.hasNext()) {
            ExpressionEvaluator.SymbolHandler l = (ExpressionEvaluator.SymbolHandler) iter.next();
            l.handle(symbol, context);
        }
    }
}
