/*
 * Holds four 8-bit CMYK channels packed into a long, with cyan in bits 24-31 down to black in bits
 * 0-7, plus an isSet flag for instances built from a value. Equality and hashing use both argb and
 * isSet, so new Color2() and new Color2(0) are not equal.
 */
package app.forms.runtime.system.core.drawing;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.Booleans;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TickUtils;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class Color2 extends BaseValueSupplier<Color2> {
    private static boolean strictNulls = true;

    private static final Color2 DEFAULT = new Color2();

    private long argb;

    private boolean isSet;

    public Color2() {
    }

    public Color2(long argb) {
        this.argb = argb;
        isSet = true;
    }

    public static Color2 fromCmyk(int cyan, int magenta, int yellow, int black) {
        checkRange(cyan, "cyan");
        checkRange(magenta, "magenta");
        checkRange(yellow, "yellow");
        checkRange(black, "black");
        // The range checks keep the channels from overlapping. The mask stops a cyan above 127
        // from sign-extending: cyan 255 gives int 0xFF000000 but long 4278190080.
        long argb = (cyan << 24 | magenta << 16 | yellow << 8 | black) & 4294967295L;
        return new Color2(argb);
    }

    private static void checkRange(int value, String name) {
        if (value < 0 || value > 255) {
            throw new ArgumentOutOfRangeException(name);
        }
    }

    @Override
    public void setValue2(Object obj) {
        copyTo((Color2) obj);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    public byte getYellow() {
        // The byte cast makes a channel above 127 negative, so a yellow of 200 reads back as -56.
        return (byte) (argb >> 8 & 255);
    }

    public byte getMagenta() {
        return (byte) (argb >> 16 & 255);
    }

    public byte getCyan() {
        return (byte) (argb >> 24 & 255);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        // With strictNulls true, as initialized here, this check never throws and a null argument
        // returns false below.
        if (!strictNulls && o == null) {
            throw new AssertionError();
        }
        if (ReferenceUtil.refEquals(null, o)) {
            return false;
        }

        if (ReferenceUtil.refEquals(this, o)) {
            return true;
        }

        if (!(o instanceof Color2)) {
            return false;
        }

        Color2 c = (Color2) o;
        return c.isSet == isSet && c.argb == argb;
    }

    @Override
    public int hashCode() {
        return TickUtils.hashLong(argb) ^ Booleans.toInt(isSet);
    }

    public Color2 copy() {
        Color2 c = new Color2();
        copyTo(c);
        return c;
    }

    public byte getBlack() {
        return (byte) (argb & 255);
    }

    /**
     * Overwrites both fields of c; setValue2 relies on this, so it copies from this color into its
     * argument.
     */
    public void copyTo(Color2 c) {
        c.isSet = isSet;
        c.argb = argb;
    }

}
