/*
 * Channel blend that composites b2 over b only where b2 is at least b. Otherwise it returns b as
 * is, so the larger value is kept.
 */
package app.forms.imaging.psd.format.engine.blending;

public class MaxPairBlend extends BlendMode {
    public MaxPairBlend() {
        super(1818850405L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b2 & 255;
        int i2 = b & 255;
        return i >= i2 ? compositeAlpha(i2, i, b4 & 255, b5 & 255, b3 & 255) : b;
    }
}
