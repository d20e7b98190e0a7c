/*
 * Channel blend that subtracts b2 from b, floored at zero, before mixChannel. For example, b=50
 * and b2=80 give 0.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class SubtractBlend extends BlendMode {
    public SubtractBlend() {
        super(1718842722L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b & 255;
        return mixChannel(i, (byte) MathUtils.maxInt(i - (b2 & 255), 0) & 255, b3 & 255);
    }
}
