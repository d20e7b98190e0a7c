/*
 * Holds a font program's header record and two integer-keyed maps of binary records, one for
 * glyphs and one for subroutines. The header's text serves as the start name, the start text and
 * the family name. The nested types layer fields onto two abstract bases. BinaryRecord carries
 * bytes, a length and a character code, and TextRecord carries a name, a scale and a resolution.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

public class FontProgram2 extends Operation {
    private TextRecord header;
    /**
     * Both maps are created empty with the object, and their getters return the same instances, so
     * callers fill them in place.
     */
    private ObjectMap<Integer,BinaryRecord> glyphTable = new ObjectMap<>();
    private ObjectMap<Integer,BinaryRecord> subrTable = new ObjectMap<>();

    public FontProgram2() {
        super(0, (AbstractFont)null);
    }

    @Override
    public FontNames getStartName() {
        // Wraps the same text that getStartText returns, so header must be set before either
        // method is called, or a NullPointerException follows.
        return new FontNames(this.getStartText());
    }

    @Override
    public String getStartText() {
        return this.header.getFontName();
    }

    /** The family is the name the header gives: a font program carries no other name. */
    public String getFamilyName() {
        return this.header.getFontName();
    }

    final ObjectMap<Integer,BinaryRecord> getGlyphTable() {
        return this.glyphTable;
    }

    final ObjectMap<Integer,BinaryRecord> getSubrTable() {
        return this.subrTable;
    }

    final TextRecord getHeader() {
        return this.header;
    }

    /**
     * Five signed 16-bit values, each limited to -32768..32767: four extents and a width.
     */
    public static class FontBounds extends BinaryRecord {
        private short xMin;
        private short yMin;
        private short xMax;
        private short width;
        private short yMax;

        public short getXMin() {
            return this.xMin;
        }

        public short getYMax() {
            return this.yMax;
        }

        public short getYMin() {
            return this.yMin;
        }

        public short getXMax() {
            return this.xMax;
        }

        public short getWidth() {
            return this.width;
        }
    }

    /** A character record with its advance width (outline fonts, whose data is a glyph). */
    public static class CharMetric extends ShortValue {
        private short width;

        public short getWidth() {
            return this.width;
        }
    }

    /**
     * A binary record plus one 16-bit value; CharMetric extends it with a width.
     */
    public static class ShortValue extends BinaryRecord {
        private short value;

        public short getValue() {
            return this.value;
        }
    }

    /**
     * length is stored apart from data, so it need not equal data.length.
     */
    public abstract static class BinaryRecord {
        private byte[] data;
        private int length;
        private int charCode;

        /** The character code this record is downloaded for. */
        public int getCharCode() {
            return this.charCode;
        }

        public int getLength() {
            return this.length;
        }

        public byte[] getData() {
            return this.data;
        }
    }

    /**
     * A text record with one int, which getSize returns.
     */
    public static class IntRecord extends TextRecord {
        private int intValue;

        public int getSize() {
            return this.intValue;
        }
    }

    public static class BytesRecord extends TextRecord {
        private byte[] bytesValue;

        final byte[] getBytesValue() {
            return this.bytesValue;
        }
    }

    /**
     * Base of the header-style records. getFontName returns the text field, which is the name
     * FontProgram2 uses for every naming method.
     */
    public abstract static class TextRecord {
        private String text;
        private float scale;
        private int resolution;

        /** The resolution, in dots per inch, the font's sizes are given in. */
        public int getResolution() {
            return this.resolution;
        }

        public String getFontName() {
            return this.text;
        }

        public float getScale() {
            return this.scale;
        }
    }
}
