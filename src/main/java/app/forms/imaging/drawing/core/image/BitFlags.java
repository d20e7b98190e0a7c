/*
 * Registers itself with the base flag registry when the class loads, and tests single flag bits in
 * an int.
 */
package app.forms.imaging.drawing.core.image;

public final class BitFlags extends app.forms.imaging.core.BitFlags {

    static {
        app.forms.imaging.core.BitFlags.register(new PixelFormatEnum(BitFlags.class, Integer.class));
    }

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }
}
