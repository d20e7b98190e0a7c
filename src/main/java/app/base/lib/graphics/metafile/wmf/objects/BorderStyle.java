/*
 * Holds a border's style code, color and weight, and converts them to and from byte buffers in two
 * layouts. The 8-byte layout stores style and weight as 16-bit values (readFrom, writeTo,
 * getSize). The 12-byte layout stores them as 32-bit values (readFields, writeFields,
 * getStoredSize). createStroke turns the style code into a paint operation, and equals and
 * hashCode use all three fields.
 */
package app.base.lib.graphics.metafile.wmf.objects;

import app.forms.graphics.nodes.Size;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.core.imaging.metafile.wmf.gdi.DrawOp;
import app.forms.core.imaging.metafile.wmf.gdi.PatternPaintOp;
import app.forms.core.imaging.metafile.wmf.gdi.SolidPaintOp;

import java.awt.Color;
import java.util.Objects;

public class BorderStyle {
    /**
     * Shared instance with style 1, black and weight 0; readFrom and readFields overwrite fields
     * in place, so decode into a new object rather than this one.
     */
    public static final BorderStyle DEFAULT;

    static {
        DEFAULT = new BorderStyle();
        DEFAULT.style = 1;
        DEFAULT.color = java.awt.Color.black;
        DEFAULT.weight = 0;
    }

    private int style;
    private Color color;
    private int weight;

    public BorderStyle() {
    }

    public BorderStyle(int weight, Color color, int style) {
        this.weight = weight;
        this.color = color;
        this.style = style;
    }

    public BorderStyle(Color color) {
        this.color = color;
        this.style = 0;
        this.weight = 0;
    }

    public int getSize() {
        return 8;
    }

    /**
     * Reads style, a 4-byte color and weight at relative offsets 0, 2 and 6, and returns the 8
     * bytes consumed rather than the new offset.
     */
    public int readFrom(byte[] bytes, int offset) {
        this.style = ByteCodec.readShort(bytes, offset);
        offset += 2;

        this.color = ByteCodec.readRgb(bytes, offset);
        offset += 4;

        this.weight = ByteCodec.readShort(bytes, offset);

        return 8;
    }

    /**
     * Style 0 paints the stored color, style 1 yields a solid op with no color, and any other code
     * builds a pattern op from weight and color.
     */
    public DrawOp createStroke() {
        if (this.style == 0) return new SolidPaintOp(this.color);
        if (this.style == 1) return new SolidPaintOp(null);
        return new PatternPaintOp(this.weight, this.color);
    }

    public int getStoredSize() {
        return 12;
    }

    /**
     * Returns the offset just past the written data (offset + 8), whereas readFrom returns a
     * length.
     */
    public int writeTo(byte[] bytes, int offset) {
        ByteCodec.putShort(bytes, offset, (byte) this.style);
        offset += 2;

        ByteCodec.writeRgb(bytes, offset, this.color);
        offset += 4;

        ByteCodec.putShort(bytes, offset, (byte) this.weight);
        offset += 2;

        return offset;
    }

    public Color getColor() {
        return this.color;
    }

    public int getStyle() {
        return this.style;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BorderStyle) {
            BorderStyle other = (BorderStyle) obj;
            if (this.style != other.style) return false;
            if (!Objects.equals(this.color, other.color)) return false;
            if (this.weight != other.weight) return false;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes (31*style + colorHash)*13 + weight, with colorHash 0 for a null color; for
        // example, style 0, null color and weight 2 give 2.
        int styleValue = this.style;
        int hash = 31 * styleValue;
        if (this.color != null) hash += this.color.hashCode();
        hash *= 13;
        hash += this.weight;
        return hash;
    }

    public int writeFields(byte[] bytes, int offset) {
        ByteCodec.putInt(bytes, offset, this.style);
        offset += 4;

        ByteCodec.writeRgb(bytes, offset, this.color);
        offset += 4;

        ByteCodec.putInt(bytes, offset, this.weight);
        offset += 4;

        return offset;
    }

    public int readFields(byte[] bytes, int offset) {
        this.style = ByteCodec.readInt(bytes, offset);
        offset += 4;

        this.color = ByteCodec.readRgb(bytes, offset);
        offset += 4;

        this.weight = ByteCodec.readInt(bytes, offset);

        return 12;
    }
}
