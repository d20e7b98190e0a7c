/*
 * Blend that, for a nonzero i2, gives i the saturation of i2 and then restores i's original
 * luminance before blending the result over i. A zero i2 returns i unchanged.
 */
package app.forms.imaging.psd.format.engine.blending;

public class ReflectBlend extends BlendMode {
    public ReflectBlend() {
        super(1935766560L);
    }

    @Override
    public int blendArgb(int i, int i2, byte alpha) {
        if (i2 != 0) {
            float lum = ColorUtils.luminanceOf(i);
            return super.blendArgb(i, ColorUtils.setLuminance(ColorUtils.saturateColor(i, ColorUtils.saturationOf(i2)), lum), alpha);
        }
        return i;
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        return compositeAlpha(b & 255, b2 & 255, b4 & 255, b5 & 255, b3 & 255);
    }
}
