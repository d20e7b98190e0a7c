// Stand-in for skydoves' ColorPickerView library (com.github.skydoves:colorpickerview):
// a chosen colour as int, hex code (AARRGGBB) and ARGB parts.
package com.skydoves.colorpickerview;

import java.util.Locale;

public class ColorEnvelope {
    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getHexCode() {
        return String.format(Locale.ROOT, "%08X", color);
    }

    public int[] getArgb() {
        return new int[]{color >>> 24, (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
    }
}
