/*
 * Destination action keyed by an integer page number, which Action.createAction passes as the link
 * order plus one.
 */
package app.drawing.core.render.output.base.actions;

import lib.runtime.core.internal.compat.system.collections.Collation;
import app.forms.engine.pdf.core.writer.XyzDestination;

public class PageDestinationAction extends DestinationAction {
    private final int pageIndex;

    public PageDestinationAction(int i) {
        this.pageIndex = i;
    }

    @Override
    public void resolve(Collation chunkChains) {
        // A missing key leaves the destination unset, so write outputs nothing.
        if (chunkChains.contains(this.pageIndex)) {
            this.destination = (XyzDestination) chunkChains.getByKey(this.pageIndex);
        }
    }
}
