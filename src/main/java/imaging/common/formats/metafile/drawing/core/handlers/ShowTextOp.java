/*
 * Plays a text record in one of four ways. The font comes from a text node in the layer manager,
 * and the paint comes from a packed colour or a stored brush. An optional owner matrix is
 * multiplied into the target transform for the draw and undone in the finally block. Offset bit 1
 * chooses between drawing characters as strings through the font and filling glyph outlines built
 * with AWT. Bit 4 chooses between placing everything from the first point and giving each
 * character or glyph its own point. Every count is capped by the record's capacity.
 */
package imaging.common.formats.metafile.drawing.core.handlers;

import app.forms.graphics.vector.format.records.PdfObject;
import app.forms.graphics.vector.format.records.TextRecord;
import app.forms.graphics.metafile.emfplus.PaintBridge.BrushConverter;
import app.forms.graphics.metafile.emfplus.PaintBridge.EmfPlusUtils;
import app.shared.lib.graphics.internal.core.series.SeriesPoints;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.runtime.system.core.drawing.PointF;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.TableRecord;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

public class ShowTextOp extends LayoutHandler {

    @Override
    public void visit(Descriptor record, LayerManager layerManager, Metafile metafile)
        throws ImagingException {
        TableRecord tableRecord = (TableRecord) record;
        FontSpec font;
        TransformablePaint brush;
        // bit 2 is passed to the font and decides whether the indent moves along y or x
        boolean layout = (tableRecord.getOffset() & 2) != 0;
        // The font node index is the low byte masked to 0..255, the same masking used for other
        // node lookups.
        TextRecord textRecord = (TextRecord) layerManager.getNode(
            tableRecord.getLowByte() & 255);
        font = EmfPlusUtils.createFontData(textRecord, layout);

        // With flag 15 set, the index field is a packed colour; when it is clear, the field names
        // a brush node that is converted to a paint.
        if (tableRecord.hasFlag15()) {
            brush = new ArithmeticDecoder(Color2.fromPacked(tableRecord.getIndex()));
        } else {
            PdfObject brushArgb = (PdfObject) layerManager
                .getNode(tableRecord.getIndex());
            brush = BrushConverter.convertBrush(brushArgb);
        }
        // savedTransform stays null unless an owner matrix is applied. The finally block restores
        // only in that case, so the target's transform is back to its prior value even if drawing
        // throws.
        AffineMatrix savedTransform = null;
        try {
            if (tableRecord.getOwner() != null) {
                // Copied so the snapshot cannot follow later changes to the matrix object the
                // target returns.
                savedTransform = layerManager.getTarget().getAffineTransform().copy();
                layerManager.getTarget().multiplyTransformDefault(EmfPlusUtils
                    .toBrushRecord(tableRecord.getOwner()));
            }
            PointF[] points = tableRecord.getChildren();
            // All record points are converted, from index 0 to the end, with both decode flags
            // off.
            FloatPoint[] fPoints = SeriesPoints
                .toPointsFromPoints(points, 0, points.length, false, false);
            String text = tableRecord.getLabel();
            // bit 1: draw as text through the font, otherwise as glyph outlines
            if ((tableRecord.getOffset() & 1) != 0) {
                FontFamily fontFamily = font.getFontFamily();
                int fontStyle = font.getStyle();
                // The ascent in font units is scaled by size over units per em. For example,
                // ascent 1024, size 12 and 2048 units per em give 6, and each drawing point is
                // moved up by that amount.
                float ascent =
                    fontFamily
                        .getCharAscent(fontStyle)
                        * font.getSize()
                        / fontFamily.getUnitsPerEm(fontStyle);
                // bit 4: the whole run is placed from the first point
                if ((tableRecord.getOffset() & 4) != 0) {
                    // With no points nothing is drawn, rather than failing on fPoints[0].
                    if (fPoints.length > 0) {
                        FloatPoint shiftUp = new FloatPoint(fPoints[0].getX(),
                            fPoints[0].getY());
                        shiftUp.setY(shiftUp.getY() - ascent);
                        layerManager.getTarget().drawString(text, font, brush, shiftUp);
                    }
                } else {
                    RenderContext onRecorder = layerManager.getTarget();
                    // The indent is computed once before the loop, so every character receives the
                    // same offset.
                    float indent = LayoutHandler
                        .computeIndent(onRecorder,
                            font, 0, false);
                    // The count is the smallest of capacity, point count and text length. For
                    // example, capacity 10, 4 points and text "abcdef" draw 4 characters, keeping
                    // both charAt and fPoints in range.
                    int count = Math.min(tableRecord.getCapacity(),
                        Math.min(fPoints.length, text.length()));
                    for (int i = 0; i < count; ++i) {
                        FloatPoint where = new FloatPoint(fPoints[i]
                            .getX(),
                            fPoints[i].getY() - ascent);
                        if (layout) {
                            where.setY(where.getY() + indent);
                        } else {
                            where.setX(where.getX()
                                + indent);
                        }
                        // Each character is drawn alone at its own point, so the font's advance
                        // widths play no part in placement here.
                        char ch = text.charAt(i);
                        onRecorder.drawString(String
                            .valueOf(ch), font, brush, where);
                    }
                }
            } else {
                // Without bit 1 no label is read, so each record code is taken as a 16-bit glyph
                // code.
                short[] chars = tableRecord.getCodes();
                int length = chars.length;
                int[] charcodes = new int[length];
                for (int i = 0; i < length; ++i) {
                    // The mask maps each signed short to 0..65535, so a short of -1 becomes glyph
                    // code 65535 instead of a negative int.
                    charcodes[i] = chars[i] & 0xFFFF;
                }
                java.awt.Font awtFont = FontSpec.toAwtFont(font);
                // Glyph outlines are built against the graphics object's font render context but
                // filled on the render target.
                FontRenderContext fontRenderContext = layerManager.getGraphics()
                    .getFontRenderContext();
                GlyphVector glyphVector = awtFont.createGlyphVector(
                    fontRenderContext, charcodes);
                RenderContext onRecorder = layerManager.getTarget();
                // Glyphs beyond the record's capacity are never drawn, even when the vector holds
                // more.
                int glyphCount = Math.min(tableRecord.getCapacity(),
                    glyphVector.getNumGlyphs());
                // Without bit 4, each glyph is paired with its own point, up to the smaller of the
                // glyph and point counts.
                if (!((tableRecord.getOffset() & 4) != 0)) {
                    int pointCount = Math.min(glyphCount, fPoints.length);
                    for (int i = 0; i < pointCount; ++i) {
                        FloatPoint where = new FloatPoint(fPoints[i]
                            .getX(),
                            fPoints[i].getY());
                        // GlyphVector outlines already sit at each glyph's position within the
                        // vector, so the translation adds the record point on top of that offset.
                        Shape shape = glyphVector.getGlyphOutline(i);
                        AffineTransform affine = AffineTransform
                            .getTranslateInstance(
                                where.getX(), where.getY());
                        shape = affine.createTransformedShape(shape);
                        GlyphPath path = GlyphPath
                            .fromShape(shape);
                        onRecorder.fillPath(brush, path);
                    }
                } else if (fPoints.length > 0) {
                    // With bit 4, all glyphs share the first point as origin, and their spacing
                    // comes only from the glyph positions in the vector.
                    FloatPoint where = new FloatPoint(fPoints[0]
                        .getX(),
                        fPoints[0].getY());
                    for (int i = 0; i < glyphCount; ++i) {
                        Shape shape = glyphVector.getGlyphOutline(i);
                        AffineTransform affine = AffineTransform
                            .getTranslateInstance(
                                where.getX(), where.getY());
                        shape = affine.createTransformedShape(shape);
                        GlyphPath path = GlyphPath
                            .fromShape(shape);
                        onRecorder.fillPath(brush, path);
                    }
                }
            }
        } finally {
            if (savedTransform != null) {
                layerManager.getTarget().setTransform(savedTransform);
            }
        }
    }
}
