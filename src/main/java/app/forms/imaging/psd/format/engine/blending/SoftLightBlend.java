/*
 * Channel blend that works on b and b2 scaled to 0–1. For b2 up to 0.5 it darkens b by
 * (1−2·b2)·b·(1−b), and above that it lightens b toward a curve. The result is rescaled to 0–255
 * and composited.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class SoftLightBlend extends BlendMode {
    public SoftLightBlend() {
        super(1934387572L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b & 255;
        float f = ((float) i) / 255.0f;
        float f2 = ((float) (b2 & 255)) / 255.0f;
        double d = (double) f2;
        byte byteFromDouble;
        if (d <= 0.5d) {
            byteFromDouble = ByteStream.toByteFromSingle(255.0f * (f - (((1.0f - (f2 * 2.0f)) * f) * (1.0f - f))));
        } else {
            double d2 = (double) f;
            // The curve is ((16b−12)b+4)b for b up to 0.25, and √b above that. For example, b=0.25
            // and b2=1 give 0.25+(0.5−0.25)=0.5, so about 127.5.
            byteFromDouble = ByteStream.toByteFromDouble(255.0d * (d2 + (((2.0d * d) - 1.0d) * ((d2 <= 0.25d ? ((((16.0f * f) - 12.0d) * d2) + 4.0d) * d2 : MathUtils.squareRoot(d2)) - d2))));
        }
        return compositeAlpha(i, byteFromDouble & 255, b4 & 255, b5 & 255, b3 & 255);
    }
}
