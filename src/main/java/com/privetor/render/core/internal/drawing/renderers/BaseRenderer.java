/*
 * Base for renderers that each wrap one model value and draw it into a DocumentRenderer.
 * Subclasses get renderChildren, which walks an observable tree depth-first, binds each handled
 * wiring to the document and passes its handler to the renderer the registry picks for it.
 */
package com.privetor.render.core.internal.drawing.renderers;

import app.forms.core.collections.Cursor;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.model.Observable2;
import app.forms.core.model.Tagged;
import app.forms.core.model.Wiring;

public abstract class BaseRenderer<TSpec> implements Renderer {
    protected TSpec state;

    /**
     * Keeps the model value that RendererRegistry passes when it builds the renderer.
     */
    protected BaseRenderer(TSpec state) {
        this.state = state;
    }

    /**
     * Nested observables are walked before later siblings, and wirings with no handler are
     * skipped. A handler type with no registry entry throws NotSupportedException, and the finally
     * block still disposes the cursor.
     */
    protected final void renderChildren(DocumentRenderer document, Observable2 observable) {
        Cursor<Tagged> cursor = observable.getObservers().iterator();

        try {
            while (cursor.hasNext()) {
                Tagged item = cursor.next();
                if (Conversions.isInstanceOf(item, Observable2.class)) {
                    renderChildren(document, (Observable2)item);
                } else if (Conversions.isInstanceOf(item, Wiring.class)) {
                    Wiring wiring = (Wiring)item;
                    if (wiring.getHandler() != null) {
                        document.applyNode(wiring);
                        RendererRegistry.rendererFor(wiring.getHandler()).renderInto(document);
                    }
                }
            }
        } finally {
            if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                cursor.dispose();
            }
        }
    }
}
