/*
 * Handler whose apply and finish both do nothing, for map actions needing no drawing.
 */
package app.forms.imaging.vector.rendering.handlers;

import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.Node2;

public class NoOpActionHandler extends MapAction {

    @Override
    public void apply(DocumentPage page, Node2 data) {
    }

    @Override
    public void finish(DocumentPage page, Node2 data) {
    }
}
