/*
 * Holds one font face's metrics, names and glyph map, which are filled through the setters and
 * load, and measures text from them. A width is the sum of the getCategory values of glyphs from
 * the GlyphMap, converted from font units by multiplying by the point size and dividing by
 * unitsPerEm. setGlyphMap and setUnitsPerEm must therefore run before any measuring. load must run
 * before containsName or createFileName, since names and tag start null. createFileName derives a
 * repeatable file name from the source, the tag hash and subtableOffset.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.drawing.impl.util.StringChecks;

/**
 * 字体信息
 */
public class FontInfo {

    private int height;
    private float scale;
    private short reservedShortA = 0;
    private short format;
    private int lastGlyph;
    private int unitsPerEm;
    private int tableOffset;
    private String tag;
    private String postScriptName;
    private byte[] fontData;
    private int lineGap;
    private String fullName;
    private GlyphSource source;
    private boolean embedded;
    private String styleName;
    private CmapTable headerTable;
    /**
     * Stays null until load fills it from every entry with ID 1 of the name table.
     */
    private String[] names;
    private int maxPoints;
    private int xMax;
    private boolean bold;
    private boolean otf;
    private boolean cid;
    private int advance;
    /**
     * Used on every width query; through it, advanceOf throws InvalidStateException when a char
     * has no glyph and the map has neither a default glyph nor a space glyph.
     */
    private GlyphMap glyphMap;
    private int count;

    private int descent;
    private int weight;
    private int yMin;
    private int flags;
    private int numGlyphs;
    private int subtableOffset;
    private int ascender;
    private int maxContours;
    private short reservedShortB = 0;

    /**
     * The glyph's category value serves as the advance in font units; a missing char falls back to
     * the default glyph, then to the space glyph.
     */
    private int advanceOf(char ch) {
        return glyphMap.getGlyphOrDefault(ch).getCategory();
    }

    public void setMaxPoints(int value) {
        maxPoints = value;
    }

    public void setLastGlyph(int value) {
        lastGlyph = value;
    }

    public float measureText(String text, float size) {
        return measureTextRange(text, 0, text.length(), size);
    }

    public void setLineGap(int value) {
        lineGap = value;
    }

    final CmapTable getHeaderTable() {
        return headerTable;
    }

    public float charWidth(char ch, float size) {
        // Gives the same result as measuring a one-char string: the glyph's advance scaled for
        // size.
        return scaleWidth(advanceOf(ch), size);
    }

    public void setSource(GlyphSource value) {
        source = value;
    }

    public GlyphMap getGlyphMap() {
        return glyphMap;
    }

    /**
     * Equals width * size / unitsPerEm: width 1000 at size 12 with unitsPerEm 2048 gives 1000 /
     * 170.67 ≈ 5.86. The int unitsPerEm is divided by the float size, so the division is done in
     * floating point.
     */
    public float scaleWidth(float width, float size) {
        return width / (unitsPerEm / size);
    }

    final void setEmbedded(boolean value) {
        embedded = value;
    }

    public boolean getOtf() {
        return otf;
    }

    /**
     * Whether the font's CFF outlines are CID-keyed (the CFF Top DICT has the ROS operator); false
     * for TrueType outlines.
     */
    public boolean isCid() {
        return cid;
    }

    final void setCid(boolean value) {
        cid = value;
    }

    /**
     * 按字体大小测量文本范围
     *
     * @param text    要测量的文本
     * @param offset  偏移量
     * @param count   字符的个数
     * @param fontToUse  字体大小
     * @return 文本宽度
     */
    public float measureTextRange(String text, int offset, int count, float fontToUse) {
        // Sums the advances in integer font units and scales the total once at the end.
        int width;
        // When offset + count fits in the text, count becomes the end index; otherwise the end is
        // clamped to the text length. For "Hello", offset 2 and count 10 give end 5, so "llo" is
        // measured.
        if ((offset + count) <= text.length()) {
            count += offset;
        } else {
            count = text.length();
        }

        width = 0;
        for (int index = offset; index < count; index++) {
            width += advanceOf(text.charAt(index));
        }

        return scaleWidth(width, fontToUse);
    }

    public void setSubtableOffset(int value) {
        subtableOffset = value;
    }

    final void setBold(boolean value) {
        bold = value;
    }

    final void setOtf(boolean value) {
        // Stores whether the font is OpenType.
        otf = value;
    }

    public void setDescent(int value) {
        descent = value;
    }

    public boolean isBold() {
        return bold;
    }

    public void setUnitsPerEm(int value) {
        unitsPerEm = value;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public void setFontData(byte[] value) {
        fontData = value;
    }

    public GlyphSource getSource() {
        return source;
    }

    public boolean containsName(String fontName) {
        for (String itemName: names) {
            // Compares the name against each entry loaded from ID 1 and returns true at the first
            // match.
            if (StringChecks.matches(itemName, fontName)) {
                return true;
            }
        }

        return false;
    }

    public void setXMax(int value) {
        xMax = value;
    }

    public void load(app.forms.document.text.fonts.opentype.NameTable nameTable) {
        // Entries 1, 2 and 4 must exist or getNameOrThrow throws; entry 6 goes through
        // getDefaultName instead.
        tag = nameTable.getNameOrThrow(1);
        fullName = nameTable.getNameOrThrow(2);
        postScriptName = nameTable.getNameOrThrow(4);
        styleName = nameTable.getDefaultName(6);

        names = nameTable.getAllNames(1);
    }

    public int getWeight() {
        return weight;
    }

    public void setGlyphMap(GlyphMap value) {
        glyphMap = value;
    }

    public int getLastGlyph() {
        return lastGlyph;
    }

    /** Where the face's table directory starts in its font file (0 but in a collection). */
    public int getTableOffset() {
        return tableOffset;
    }

    public void setTableOffset(int value) {
        tableOffset = value;
    }

    public int getAdvance() {
        return advance;
    }

    public String createFileName() {
        if (source == null) {
            return null;
        }

        // A DocumentCatalog source keeps its own name, and no hash-based name is built.
        if (Conversions.isInstanceOf(source, DocumentCatalog.class)) {
            return ((DocumentCatalog) source).getName();
        }

        String fileName, fileExtension;
        byte[] guidBytes;

        // 由名称哈希与偏移量组成 GUID 作为文件名
        guidBytes = new byte[16];
        // Only bytes 0 to 7 are written, so bytes 8 to 15 stay zero. Faces with the same tag and
        // subtableOffset get the same name. tag must already be set by load, or hashCode is called
        // on null.
        StringChecks.writeInt(tag.hashCode(), guidBytes, 0);
        StringChecks.writeInt(subtableOffset, guidBytes, 4);

        fileName = new AppContext(guidBytes).toFormatString("D");
        // The extension depends only on the otf flag, so two faces that share tag and offset but
        // differ in that flag still get distinct names.
        fileExtension =  otf ? "otf" : "ttf";

        fileName = StringUtils2.format("{0}.{1}", fileName, fileExtension);

        return fileName;
    }

    public void setMaxContours(int value) {
        maxContours = value;
    }

    public int getSubtableOffset() {
        return subtableOffset;
    }

    public int getLineGap() {
        return lineGap;
    }

    public void setScale(float value) {
        scale = value;
    }

    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    public String getPostScriptName() {
        return postScriptName;
    }

    public int getHeight() {
        return height;
    }

    public void setFormat(short value) {
        format = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setAscender(int value) {
        ascender = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public int getFlags() {
        return flags;
    }

    public String getTag() {
        return tag;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setYMin(int value) {
        yMin = value;
    }

    public float getScale() {
        return scale;
    }

    final void setHeaderTable(CmapTable value) {
        headerTable = value;
    }

    public void setNumGlyphs(int value) {
        numGlyphs = value;
    }

    public void setHeight(int value) {
        height = value;
    }

    /** The height of the lower-case x (OS/2 sxHeight), 0 when the font does not give it. */
    public int getXHeight() {
        return xHeight;
    }

    public void setXHeight(int value) {
        xHeight = value;
    }

    private int xHeight;

    public int getMaxPoints() {
        return maxPoints;
    }

    public int getNumGlyphs() {
        return numGlyphs;
    }

    public void setWeight(int value) {
        weight = value;
    }

    public void setAdvance(int value) {
        advance = value;
    }
}
