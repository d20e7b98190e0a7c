/*
 * Channel blend that subtracts the inverse of b from b2, floored at zero. For example, b=200 and
 * b2=100 give 100−55=45.
 */
package app.forms.imaging.psd.format.engine.blending;

public class ColorBurnBlend extends BlendMode {
    public ColorBurnBlend() {
        super(1818391150L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b2 & 255;
        int i2 = b & 255;
        int i3 = 255 - i2;
        return mixChannel(i2, (byte) (i >= i3 ? i - i3 : 0) & 255, b3 & 255);
    }
}
