package app.forms.imaging.drawing;

import app.forms.imaging.drawing.core.image.RenderContext;

/**
 * Holder of the image attributes (a RenderContext) that render tasks and effects carry and the
 * serializers write through the RenderContext codec. A null context means no attributes.
 */
public class KerningPairAdjuster {
    /** The wrapped attributes, or null. */
    public RenderContext kerning;

    /**
     * Leaves kerning null: no attributes.
     */
    public KerningPairAdjuster() {
    }

    /**
     * Keeps the context by reference; null is allowed and means no attributes.
     */
    public KerningPairAdjuster(RenderContext kerning) {
        this.kerning = kerning;
    }
}
