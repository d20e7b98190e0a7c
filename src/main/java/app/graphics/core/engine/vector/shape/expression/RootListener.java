/*
 * Named list of symbol handlers that, when constructed, sets a ListenerBroadcast over itself as
 * the host evaluator's symbolHandler, replacing whatever handler was there before.
 */
package app.graphics.core.engine.vector.shape.expression;

import app.forms.imaging.core.NamedItemList;

final class RootListener extends NamedItemList<ExpressionEvaluator.SymbolHandler> {
    private ExpressionEvaluator host;

    RootListener(ExpressionEvaluator host) {
        super();
        this.host = host;
        host.symbolHandler = new ListenerBroadcast(this);
    }
}
