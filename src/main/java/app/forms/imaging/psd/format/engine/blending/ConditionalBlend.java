/*
 * Blend that runs the base per-pixel blend only when i2 is darker than i by luminanceOf, and
 * otherwise returns i unchanged. Its channels go straight to compositeAlpha.
 */
package app.forms.imaging.psd.format.engine.blending;

public class ConditionalBlend extends BlendMode {
    public ConditionalBlend() {
        super(1684751212L);
    }

    @Override
    public int blendArgb(int i, int i2, byte alpha) {
        return ColorUtils.luminanceOf(i2) < ColorUtils.luminanceOf(i) ? super.blendArgb(i, i2, alpha) : i;
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        return compositeAlpha(b & 255, b2 & 255, b4 & 255, b5 & 255, b3 & 255);
    }
}
