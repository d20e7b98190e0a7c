// Stand-in for skydoves' ColorPickerView library (com.github.skydoves:colorpickerview):
// a chosen colour as an int.
package com.skydoves.colorpickerview;

/**
 * Unlike the library's envelope, this one offers no hex code or ARGB array, only the int colour.
 */
public class ColorEnvelope {
    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
