/*
 * Channel blend that takes the absolute difference of the unsigned values of b and b2 and passes
 * it, with b and b3, to mixChannel.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class AbsoluteDifferenceBlend extends BlendMode {
    public AbsoluteDifferenceBlend() {
        super(1684629094L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b & 255;
        return mixChannel(i, (byte) MathUtils.absInt(i - (b2 & 255)) & 255, b3 & 255);
    }
}
