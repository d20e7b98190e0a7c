/*
 * Holds one color as four channel ints, built either from a packed ARGB int or from separate
 * channels, and packs them back through getArgb. That packed value drives compareTo, equals,
 * hashCode and toString, so two colors are equal exactly when their packed values match.
 */
package app.core.engine.drawing.colors;

import app.forms.core.drawing.version.VersionInfo;

public final class Color2 implements Comparable {

    public static final Color2 BLACK = new Color2(0, 0, 0);
    public static final Color2 WHITE = new Color2(255, 255, 255);
    public static final Color2 RED = new Color2(255, 0, 0);

    private int red;
    private int green;
    private int blue;
    private int alpha;

    static
    {
        final int silver = 192;
        new Color2(silver, silver, silver);

        final int gray = 128;
        new Color2(gray, gray, gray);

        final int off = 0;
        new Color2(off, off, 0xff);

        new Color2(off, 0x80, off);

        new Color2(off, 0xff, 0xff);

        final int gainsboro = 220;
        new Color2(gainsboro, gainsboro, gainsboro);

        new Color2(0xff, 0xff, off);

        new Color2(off, 0xff, 0xff);

        new Color2(0xff, off, 0xff);
    }

    public Color2(int argb)
    {
        final int greenShift = 8;
        final int redShift = 16;

        // Each channel is shifted down and masked to its byte, and alpha uses the unsigned shift
        // so it lands in 0–255. Example: 0x80FF2000 gives alpha 128, red 255, green 32, blue 0.
        red = argb >> redShift & 0xff;
        green = argb >> greenShift & 0xff;
        blue = argb & 0xff;
        alpha = argb >>> 24;
    }

    public Color2(int _red, int _green, int _blue)
    {
        red = _red;
        green = _green;
        blue = _blue;
        alpha = 0xff;
    }

    public Color2(int _alpha, int _red, int _green, int _blue)
    {
        // Channels are stored as passed, unmasked, so a value outside 0–255 spills into a
        // neighbouring byte when getArgb packs them.
        red = _red;
        green = _green;
        blue = _blue;
        alpha = _alpha;
    }

    public Color2(int argb, boolean flag)
    {
        red = argb >> 16 & 0xff;
        green = argb >> 8 & 0xff;
        blue = argb & 0xff;
        alpha = argb >>> 24;
    }

    public static VersionInfo systemColor()
    {
        return VersionInfo.of(5);
    }

    public final float[] toFloats(float[] array)
    {
        final int minLength = 4;
        if (array.length < minLength)
        {
            throw new RuntimeException("Provided array is too short");
        }

        array[0] = alpha;
        array[1] = red;
        array[2] = green;
        array[3] = blue;
        return array;
    }

    public final int getAlpha()
    {
        return alpha;
    }

    public final int getBlue()
    {
        return blue;
    }

    public final int getArgb()
    {
        final int alphaShift = 24;
        int argb = alpha << alphaShift;

        final int redShift = 16;
        argb |= red << redShift;

        final int greenShift = 8;
        argb |= green << greenShift;
        argb |= blue;
        return argb;
    }

    public final int getGreen()
    {
        return green;
    }

    @Override
    public final Object clone()
    {
        return new Color2(alpha, red, green, blue);
    }

    @Override
    public final int compareTo(Object object)
    {
        // Ordering uses the signed packed value, and a larger other yields 1. Opaque BLACK is
        // -16777216 and WHITE is -1, so BLACK.compareTo(WHITE) returns 1 and BLACK sorts after
        // WHITE. A non-Color2 argument fails the cast.
        int greater = 1;
        final Color2 other = (Color2)object;
        if (other.getArgb() > this.getArgb())
        {
            return greater;
        }

        int less = -1;
        if (other.getArgb() < this.getArgb())
        {
            return less;
        }

        return 0;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof Color2))
        {
            return false;
        }
        return this.compareTo(o) == 0;
    }

    @Override
    public final int hashCode()
    {
        return getArgb();
    }

    public final int getRed()
    {
        return red;
    }

    @Override
    public final String toString()
    {
        // The hex is lowercase and unpadded, so opaque blue prints as ff0000ff while fully
        // transparent blue prints as just ff.
        return String.format("%x", getArgb());
    }
}
