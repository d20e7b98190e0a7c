package app.forms.fonts.core;

/**
 * Mutable scratch state for interpreting one charstring; the constructor sets the integer keys to
 * Long.MIN_VALUE so they match no real key until first assigned.
 */
final class CharStringState {
    /**
     * Shared by every instance and scales glyph units by 0.001, so 1000 units map to 1.0; changing
     * it affects all states.
     */
    public static AffineTransform2 fontMatrix = new AffineTransform2(new double[]{1.0E-3D, 0.0D, 0.0D, 1.0E-3D, 0.0D, 0.0D});
    public AffineTransform2 transform;
    public BoundingBox bounds;
    public int precision;
    public double[] scratch;
    public boolean endchar;
    public long xPos;
    public long yPos;
    public long lastCurveX;
    public long flexX;
    public long flexY;
    public long flexCount;
    public long flexDepth;
    public long pathLength;
    public long arcLength;
    public long stemCount;
    public int opCount;
    public long lastOp;
    public long defaultWidth;
    public long nominalWidth;
    public long subrBias;
    public long charStringBias;
    public long stackTop;
    public long hintFlags;
    public long hintCount;
    public long cursorX;
    public long cursorY;
    public long savedX;
    public long savedY;
    public long lastKey;
    public long prevKey;
    public long lineKey;
    public long glyphKey;
    public long cacheKey;
    public boolean hintsEnabled;
    public long seacCount;
    public long pathState;

    public CharStringState() {
        this.transform = null;
        this.bounds = new BoundingBox(0.0D, 0.0D, 0.0D, 0.0D);
        // Two digits is the default rounding precision.
        this.precision = 2;
        this.scratch = new double[0];
        this.cacheKey = -9223372036854775808L;
        this.lastKey = -9223372036854775808L;
        this.prevKey = -9223372036854775808L;
        this.lineKey = -9223372036854775808L;
        this.glyphKey = -9223372036854775808L;
    }
}
