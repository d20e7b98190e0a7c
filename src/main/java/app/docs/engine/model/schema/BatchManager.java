/*
 * Defers per-object work while a batch is open: each PdfContext gets one BatchManager, schedule
 * either runs deleteAll at once or queues the object, and beginBatch and endBatch nest through a
 * depth counter.
 */
package app.docs.engine.model.schema;

import app.forms.engine.fonts.ElementContext;
import app.forms.core.collections.ObjectMap;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.DefaultPdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;

import java.util.Iterator;

public final class BatchManager {
    private ObjectMap<ElementContext, ElementContext> scheduled = new ObjectMap<>();
    private int depth = 0;
    private BatchManager(PdfContext pdfContext) {
    }

    /**
     * Created on first request and cached in the context's settings, so later calls with the same
     * context get the same instance.
     */
    public static BatchManager getInstance(PdfContext pdfContext) {
        if (pdfContext.getSettings() == null) {
            pdfContext.setSettings(new BatchManager(pdfContext));
        }
        return pdfContext.getSettings();
    }


    public final boolean isBatching() {
        return this.depth > 0;
    }

    private static void deleteAll(ElementContext pdfObject) {
        // The pending work of a Type 0 font is its glyph subset: its CIDSet is rewritten once
        // the batch ends.
        if (pdfObject.getFontDescriptor().getCharSet() != null) {
            pdfObject.getFontDescriptor().getCharSet().updateCidSet();
        }
    }

    public final void schedule(ElementContext pdfObject) {
        if (isBatching()) {
            // Keyed by the object itself, so scheduling it twice in one batch still processes it
            // once.
            this.scheduled.put(pdfObject, pdfObject);
        } else {
            deleteAll(pdfObject);
        }
    }

    public final void beginBatch() {
        this.depth++;
        new DefaultPdfContext();
    }

    public final void endBatch() {
        int i = this.depth - 1;
        this.depth = i;
        // Only the outermost endBatch flushes: after two beginBatch calls, the first endBatch
        // leaves depth 1 and does nothing. Calls must pair, since an extra endBatch drives depth
        // below zero.
        if (i == 0) {
            Iterator<ElementContext> it = this.scheduled.keySet().iterator();
            while (it.hasNext()) {
                deleteAll(it.next());
            }
            this.scheduled.clear();
        }
    }

}
