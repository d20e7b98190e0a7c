/*
 * Channel blend that takes the product of b and b2 shifted right by 8 and composites it. For
 * example, b=b2=255 gives 254, not 255.
 */
package app.forms.imaging.psd.format.engine.blending;

public class MultiplyBlend extends BlendMode {
    public MultiplyBlend() {
        super(1836411936L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b & 255;
        return compositeAlpha(i, (byte) (((b2 & 255) * i) >> 8) & 255, b4 & 255, b5 & 255, b3 & 255);
    }
}
