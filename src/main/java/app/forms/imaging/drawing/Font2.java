package app.forms.imaging.drawing;

/**
 * A font as the imaging API describes it: a family name, an em size in a unit (3 = point, the
 * default; 2 = pixel), a style (bit 1 bold, 2 italic, 4 underline, 8 strikeout) and a GDI
 * character set (1 = default).
 */
public class Font2 {
    /**
     * All fields are final and equals and hashCode cover all five, so a Font2 can serve as a map
     * key.
     */
    private final String name;
    private final float size;
    private final int style;
    private final int units;
    private final int charSet;

    public Font2(String name, float size) {
        // Defaults: style 0 (no bits set), units 3 (point), character set 1.
        this(name, size, 0, 3, 1);
    }

    public Font2(String name, float size, int style) {
        this(name, size, style, 3, 1);
    }

    public Font2(String name, float size, int style, int units) {
        this(name, size, style, units, 1);
    }

    public Font2(String name, float size, int style, int units, int charSet) {
        this.name = name;
        this.size = size;
        this.style = style;
        this.units = units;
        this.charSet = charSet;
    }

    public String getName() {
        return name;
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    /** Style bit 1: bold (text set wider, see the width factors of its callers). */
    public boolean isBold() {
        // Only bit 1 is tested; other bits set alongside it do not change the result.
        return (style & 1) != 0;
    }

    /** Style bit 2: italic. */
    public boolean isItalic() {
        return (style & 2) != 0;
    }

    public int getUnits() {
        return units;
    }

    public int getCharSet() {
        return charSet;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Font2)) {
            return false;
        }
        Font2 f = (Font2) o;
        // Objects.equals lets name be null on either side.
        return java.util.Objects.equals(f.name, name) && f.size == size && f.style == style && f.units == units
                && f.charSet == charSet;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, size, style, units, charSet);
    }
}
