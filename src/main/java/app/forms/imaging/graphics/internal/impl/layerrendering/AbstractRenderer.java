/*
 * Keeps the PSD image that subclasses read their layers and canvas header from; it is set once, in
 * the constructor.
 */
package app.forms.imaging.graphics.internal.impl.layerrendering;

import app.forms.psd.Visitable.PsdImage;

public abstract class AbstractRenderer {
    private PsdImage context;

    protected AbstractRenderer(PsdImage context) {
        this.context = context;
    }

    protected final PsdImage getContext() {
        return this.context;
    }
}
