/*
 * Channel blend that branches on b2. From 128 up it keeps the larger of b and 2·(b2−128). Below
 * 128 it keeps the smaller of b and 2·b2. For example, b2=200 and b=100 give 144.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class LinearLightBlend extends BlendMode {
    public LinearLightBlend() {
        super(1884055924L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b2 & 255;
        return mixChannel(b & 255, (byte) (i >= 128 ? MathUtils.maxInt(b & 255, (i - 128) << 1) : MathUtils.minInt(b & 255, i << 1)) & 255, b3 & 255);
    }
}
