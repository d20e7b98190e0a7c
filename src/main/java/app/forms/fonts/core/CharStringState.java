package app.forms.fonts.core;

/**
 * The values of a CFF Top DICT, named after its operators (CffDictOperators fills them); the
 * number-valued string ids and offsets are kept as longs. The constructor sets five of them to
 * Long.MIN_VALUE so they read as unset until the DICT assigns them.
 */
final class CharStringState {
    /**
     * Shared by every instance and scales glyph units by 0.001, so 1000 units map to 1.0; changing
     * it affects all states.
     */
    public static AffineTransform2 fontMatrix = new AffineTransform2(new double[]{1.0E-3D, 0.0D, 0.0D, 1.0E-3D, 0.0D, 0.0D});
    public AffineTransform2 transform;
    public BoundingBox fontBBox;
    public int charstringType;
    public double[] xuid;
    public boolean isFixedPitch;
    public long version;
    public long notice;
    public long fullName;
    public long familyName;
    public long weight;
    public long uniqueId;
    public long charset;
    public long encoding;
    public long charStrings;
    public long privateOffset;
    public int paintType;
    public long privateSize;
    public long copyright;
    public long italicAngle;
    public long underlinePosition;
    public long underlineThickness;
    public long strokeWidth;
    public long postScript;
    public long baseFontName;
    public long rosRegistry;
    public long rosOrdering;
    public long rosSupplement;
    public long cidFontVersion;
    public long cidFontRevision;
    public long cidFontType;
    public long cidCount;
    public long uidBase;
    public long fdArray;
    public boolean hasRos;
    public long fdSelect;
    public long fontName;

    public CharStringState() {
        this.transform = null;
        this.fontBBox = new BoundingBox(0.0D, 0.0D, 0.0D, 0.0D);
        // Two digits is the default rounding charstringType.
        this.charstringType = 2;
        this.xuid = new double[0];
        this.fdArray = -9223372036854775808L;
        this.cidFontRevision = -9223372036854775808L;
        this.cidFontType = -9223372036854775808L;
        this.cidCount = -9223372036854775808L;
        this.uidBase = -9223372036854775808L;
    }
}
