/*
 * Holds a BorderStyle brush description as a record, built from style, background and hatch
 * values, from an existing BorderStyle, or from a paint object. Reading and writing bytes go
 * through the BorderStyle. Processing stores the stroke that the brush creates on the tool, then
 * defers to the base class.
 */
package app.imaging.core.formats.internal.shared.records;

import app.forms.core.drawing.graphics.paint.hatch.RawFilter;
import app.base.lib.graphics.metafile.wmf.objects.BorderStyle;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.ArithmeticDecoder;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Color;
import java.io.IOException;

public final class ColorRecord extends ValueType {
    @Override
    public final int getRemaining() { return 764; }

    private BorderStyle brush;
    /**
     * Stays null unless fromPaint received a RawFilter; in that case it holds that filter's
     * background as an AWT color, separate from the brush's own color.
     */
    private Color color = null;

    public ColorRecord() {}
    public ColorRecord(int style, Color background, int hatch) {
        brush = new BorderStyle(hatch, background, style);
    }

    public ColorRecord(BorderStyle data) {
        brush = data;
    }

    /**
     * A RawFilter gives style 2, its foreground as the color, and its pattern id as the hatch when
     * that id is at most 6, else 0; for example, pattern id 9 gives hatch 0. An ArithmeticDecoder
     * gives style 0 with its brush data as the color. Any other paint gives black, style 0 and
     * hatch 0.
     */
    public static ColorRecord fromPaint(TransformablePaint path) {
        Color color = Color.BLACK;
        int style = 0;
        int hatch = 0;
        if (path instanceof RawFilter) {
            RawFilter brush = (RawFilter)path;
            hatch = brush.getPatternId() <= 6 ? (brush.getPatternId()) : 0;
            color = Color2.toAwtColor(brush.getForeground());
            style = 2;
        } else if (path instanceof ArithmeticDecoder) {
            color = Color2.toAwtColor(((ArithmeticDecoder)path).getBrushData());
        }

        var data = new ColorRecord(style, color, hatch);

        if (path instanceof RawFilter) {
            data.color = Color2.toAwtColor(((RawFilter)path).getBackground());
        }
        return data;
    }

    @Override
    public final int readChunk(byte[] buffer, int offset) {
        return brush.writeTo(buffer, offset);
    }

    @Override
    public final void process(AbstractElement tool, Metafile metafile, int recordTotalSize) throws ImagingException {
        tool.storeObject(brush.createStroke());
        super.process(tool, metafile, recordTotalSize);
    }

    @Override
    public final int getDataSize() {
        return brush.getSize();
    }

    @Override
    public final void read(byte[] buffer, int offset, int recordLength) throws ImagingException, IOException {
        brush = new BorderStyle();
        brush.readFrom(buffer, offset);
    }

    public final Color getColor() {
        return color;
    }

    /**
     * Only the brush color is passed to the ColorBlock; the style and hatch are not carried over.
     */
    public final ColorBlock toBrushRecord() {
        return new ColorBlock(brush.getColor());
    }
}
