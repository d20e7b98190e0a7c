/*
 * Draws one text string into a layout rectangle on the layer manager's render target. The record
 * supplies object ids for a string format, for the font (its low byte) and for the brush. A flag
 * can instead make the brush field a packed colour. A string format that converts to non-null
 * selects the formatted draw call. Bit 0x2 of its flags selects the vertical case used when
 * building the font.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import shaded.vendor.lib.imaging.formats.codecs.visitor.TagVisitor;
import app.forms.graphics.vector.format.records.PdfObject;
import app.forms.graphics.vector.format.records.Particle;
import app.forms.graphics.vector.format.records.TextRecord;
import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.forms.graphics.metafile.emfplus.PaintBridge.EmfPlusUtils;
import app.shared.lib.graphics.internal.core.series.SeriesConverter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.GlyphNames;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

public class LayoutHandler implements TagVisitor {


    // Indent width as a multiple of the font's measured character width.
    protected static float computeIndent(RenderContext context, FontSpec font,
                               float indentCount, boolean verticalLine) {
        // With verticalLine false, 4/24 of an em is taken off, so an indentCount of 1 gives 1 -
        // 0.1667 = 0.8333 ems. With verticalLine true it stays 1.
        float count = indentCount - (verticalLine ? 0f : 4f / 24f);
        // This is an exact float test: an indentCount of 4/24 with verticalLine false, or 0 with
        // it true, returns 0 without measuring the font.
        if (count == 0) return 0;
        // The margin counts in ems: one em is the font size, brought from the font's unit to the
        // page unit.
        float spaceWidth = FontFallback.measureChar(font.getSize(),
                font.getUnit(), context);
        return count * spaceWidth;
    }


    @Override
    public void visit(Descriptor rec, LayerManager context, Metafile resources) throws ImagingException {
        GlyphNames hdr = (GlyphNames) rec;

        // The length field is used as the object id of the string format. An empty slot leaves the
        // format null and the text horizontal.
        Particle tc = (Particle) context.getNode(hdr.getLength());
        StringFormat sf = null;
        boolean vertical = false;
        if (tc != null) {
            sf = EmfPlusUtils.convertPath(tc);
            vertical = sf != null && (sf.getFormatFlags() & 0x2) != 0;
        }

        // Masking with 0xFF keeps the font id in 0..255, even for a negative low byte.
        FontSpec font = EmfPlusUtils.createFontData(
                (TextRecord) context.getNode(hdr.getLowByte() & 0xFF), vertical);

        TransformablePaint brush;
        // Flag E means the flags field is itself a packed colour for a solid paint. Otherwise it
        // is the object id of a brush object.
        if (hdr.isFlagE()) {
            int colorValue = hdr.getFlags();
            brush = new ArithmeticDecoder(Color2.fromPacked(colorValue));
        } else {
            PdfObject brushObject = (PdfObject)
                    context.getNode(hdr.getFlags());
            brush = BrushConverter.convertBrush(brushObject);
        }

        FloatRectangle layoutRect = SeriesConverter.fromSource(hdr.getHolder());
        String text = hdr.getName();

        RenderContext target = context.getTarget();

        if (tc != null) {
            float indent = tc.getLeadingMargin();
            // The format's typographic setting is passed as the verticalLine argument, so a
            // typographic format skips the 4/24 em deduction.
            boolean firstPara = (sf != null && sf.isTypographic());
            computeIndent(target, font, indent, firstPara);
        } else {
            computeIndent(target, font, 0f, false);
        }


        if (vertical) {
            float shiftAmount = 0f;
            layoutRect.setY(layoutRect.getY() + shiftAmount);
        } else {
            float shift = 0f;
            layoutRect.setX(layoutRect.getX() + shift);
        }


        // A format that is in the table but converts to null falls back to the unformatted call.
        if (sf != null) {
            context.getTarget().drawStringInRectFormatted(text, font, brush, layoutRect, sf);
        } else {
            context.getTarget().drawStringInRect(text, font, brush, layoutRect);
        }
    }
}
