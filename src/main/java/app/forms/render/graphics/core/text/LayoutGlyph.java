/*
 * Exposes the character range [start, limit) as a Glyph backed by a TextLayout that the measurer
 * builds lazily and that is then cached for drawing and outlining.
 */
package app.forms.render.graphics.core.text;

import app.forms.engine.core.base.text.LineMeasurer;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.RenderContext;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;

public class LayoutGlyph implements Glyph {
    private final LineMeasurer font;
    private final TextMeasurer measurer;
    private final int start;
    private final int limit;
    private TextLayout draw;
    public LayoutGlyph(LineMeasurer font, TextMeasurer measurer,int start, int limit) {
        this.font = font;
        this.measurer = measurer;
        this.start = start;
        this.limit = limit;
    }

    /**
     * Builds the layout once and reuses it; this needs a non-null measurer, so draw and getOutline
     * require one.
     */
    private TextLayout getLayout() { if (draw == null) draw = measurer.getLayout(start, limit); return draw; }

    @Override
    public void draw(RenderContext rc, float x, float y){ getLayout().draw(rc.getGraphics2D(), x, y); }
    @Override
    public Shape getOutline(AffineMatrix xform){ return getLayout().getOutline(xform.getTransform()); }

    @Override
    public float getAdvance() {
        // Without a measurer the advance comes from the font metrics.
        if (measurer!= null) return getLayout().getVisibleAdvance();
        return font.getAdvanceBetween(start, limit);
    }
}
