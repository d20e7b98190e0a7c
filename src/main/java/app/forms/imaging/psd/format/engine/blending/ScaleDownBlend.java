/*
 * Blend that, for a nonzero i2, blends over i a copy of i whose luminance is replaced by that of
 * i2. A zero i2 leaves i unchanged.
 */
package app.forms.imaging.psd.format.engine.blending;

public class ScaleDownBlend extends BlendMode {
    public ScaleDownBlend() {
        super(1819634976L);
    }

    @Override
    public int blendArgb(int i, int i2, byte alpha) {
        return i2 != 0 ? super.blendArgb(i, ColorUtils.setLuminance(i, ColorUtils.luminanceOf(i2)), alpha) : i;
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        return compositeAlpha(b & 255, b2 & 255, b4 & 255, b5 & 255, b3 & 255);
    }
}
