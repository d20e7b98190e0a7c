package app.forms.imaging.drawing.core.image;

import app.forms.graphics.enums.EnumBase;

public final class BitFlags extends EnumBase {

    static {
        EnumBase.register(new PixelFormatEnum(BitFlags.class, Integer.class));
    }

    /**
     * Returns true if any bit of flag is set in value, not only when all of them are.
     */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }
}
