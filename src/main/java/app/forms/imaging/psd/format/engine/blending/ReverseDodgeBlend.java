/*
 * Blend that, for a nonzero i2, gives i2 the saturation of i and then sets i's luminance on it
 * before blending the result over i. A zero i2 returns i. Channels go to compositeAlpha.
 */
package app.forms.imaging.psd.format.engine.blending;

public class ReverseDodgeBlend extends BlendMode {
    public ReverseDodgeBlend() {
        super(1752524064L);
    }

    @Override
    public int blendArgb(int i, int i2, byte alpha) {
        if (i2 != 0) {
            float lum = ColorUtils.luminanceOf(i);
            return super.blendArgb(i, ColorUtils.setLuminance(ColorUtils.saturateColor(i2, ColorUtils.saturationOf(i)), lum), alpha);
        }
        return i;
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        return compositeAlpha(b & 255, b2 & 255, b4 & 255, b5 & 255, b3 & 255);
    }
}
