/*
 * Fills the outline of a text string laid out inside the effect's bounds, using the inherited
 * font, format and text. The resolved font and the glyph path are created on each call and
 * released in nested finally blocks, path first and then font, so both are freed if any step
 * throws.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.engine.internal.core.fontcache.FontCache2;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.engine.graphics.base.convert.StyleConverter;
import pdf.chart.PdfSignatureUtils;

import java.awt.RenderingHints;

public class OutlineRenderTask extends ObjectRef {

    @Override
    protected final void paintInto(RenderContext renderContext, TransformablePaint paint) {
        FontSpec resolveFont = FontCache2.resolveFont(getFont());
        try {
            FloatRectangle convertFill = StyleConverter.convertFill(getBounds());
            StringFormat strFmt = PdfSignatureUtils.toSignatureInfo(getFormat());
            // When the format conversion returns nothing, a copy of the generic typographic format
            // is used instead. The extra flags are ORed in so that its existing flags stay set.
            if (strFmt == null) {
                // fall back to the generic typographic format with extra layout flags
                strFmt = new StringFormat(StringFormat.createGenericTypographic());
                strFmt.setFormatFlags(strFmt.getFormatFlags() | 4 | 0x800);
            }
            // These settings are applied to the context passed in and are not restored afterwards,
            // so later drawing on the same context keeps them.
            renderContext.setPageUnit(2);
            renderContext.setSmoothingMode(2);
            renderContext.setPixelOffsetMode(2);
            renderContext.getGraphics2D().setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            GlyphPath gfxPath = new GlyphPath();
            try {
                gfxPath.appendTextInBounds(getText(), resolveFont.getFontFamily(), resolveFont.getStyle(), resolveFont.getSize(), convertFill, strFmt);
                renderContext.fillPath(paint, gfxPath);
            } finally {
                gfxPath.dispose();
            }
        } finally {
            resolveFont.dispose();
        }
    }
}
