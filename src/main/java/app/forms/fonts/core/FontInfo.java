/*
 * Holds the parsed parts of one font: name, head, maxp and cmap table objects, a font matrix, a
 * bounding box, and the raw bytes and font name. The constructor creates every table holder up
 * front, so those getters never return null, while the font name and bytes stay null until their
 * setters run.
 */
package app.forms.fonts.core;

final class FontInfo
{
    private Measurement nameTable;
    private String fontName;
    private byte[] fontBytes;
    private DoubleArrayHolder fontMatrix;
    private DoubleArrayHolder boundingBox;
    private Defaults headTable;
    private GlyphScaleState maxpTable;
    private ParseContext2 cmapTable;

    public FontInfo()
    {
        this.nameTable = new Measurement();
        this.fontMatrix = new DoubleArrayHolder();
        this.boundingBox = new DoubleArrayHolder();
        this.headTable = new Defaults();
        this.maxpTable = new GlyphScaleState();
        this.cmapTable = new ParseContext2();
        // Seeds the matrix with the six-element identity transform and the box with four zeros, so
        // both hold values before any table is read.
        this.fontMatrix.setValues(new double[]{1.0,0.0, 0.0, 1.0, 0.0, 0.0});
        this.boundingBox.setValues(new double[]{0.0, 0.0, 0.0, 0.0});
    }

    public final Measurement getNameTable() {
        return nameTable;
    }

    public final String getFontName()
    {
        return fontName;
    }

    public final byte[] getFontBytes() {
        return fontBytes;
    }

    public final DoubleArrayHolder getBoundingBox() {
        return boundingBox;
    }

    public final DoubleArrayHolder getFontMatrix() {
        return fontMatrix;
    }

    public final ParseContext2 getCmapTable() {
        return cmapTable;
    }

    public final void setFontBytes(byte[] value)
    {
        fontBytes = value;
    }

    public final GlyphScaleState getMaxpTable() {
        return maxpTable;
    }

    public final Defaults getHeadTable() {
        return headTable;
    }

    public final void setFontName(String value)
    {
        fontName = value;
    }
    
    
}
