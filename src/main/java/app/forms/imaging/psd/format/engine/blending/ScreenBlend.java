/*
 * Channel blend computing b + b2 − b·b2/128 and casting it to a byte for mixChannel. For example,
 * b=b2=100 give 200−78=122.
 */
package app.forms.imaging.psd.format.engine.blending;

public class ScreenBlend extends BlendMode {
    public ScreenBlend() {
        super(1936553316L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b & 255;
        int i2 = b2 & 255;
        return mixChannel(i, (byte) ((i + i2) - ((i2 * i) >> 7)) & 255, b3 & 255);
    }
}
