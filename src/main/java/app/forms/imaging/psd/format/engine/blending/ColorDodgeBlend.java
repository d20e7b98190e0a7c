/*
 * Channel blend that divides b by b2, rescales the result to 0–255 and caps it at 255 before
 * passing it to mixChannel.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.core.common.lang.base.types.Conversions;

public class ColorDodgeBlend extends BlendMode {
    public ColorDodgeBlend() {
        super(1717856630L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        // avoid dividing by zero
        if ((b2 & 255) == 0) {
            b2 = (byte) (b2 + 1);
        }
        int i = b & 255;
        // For example, b=100 and b2=200 give 0.5·255=127.5 before floatToByte. A b2 of 0 was
        // raised to 1 above, so it gives the 255 cap.
        return mixChannel(i, Conversions.floatToByte(Math.min((((float) i) / ((float) (b2 & 255))) * 255.0f, 255.0f)) & 255, b3 & 255);
    }
}
