/*
 * Converts RGB colors to CMYK Color2 values, either by arithmetic or through a PixelTransform
 * whose output counts as CMYK when it has other than three channels.
 */
package app.forms.runtime.system.core.drawing;

import app.forms.core.common.lang.base.types.Conversions;
import app.library.internal.imaging.color.core.icc.PixelTransform;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class ColorUtil {


    public static Color2 fromRgb(int rgb) {
        int all;
        // Inverts each channel, takes the smallest as black and rescales the rest. For example,
        // rgb 0x804020 inverts to 127, 191, 223, giving black 127, divisor 128 and the result (0,
        // 127, 191, 127).
        int b = 255 - (rgb & 255);
        int g = 255 - (rgb >> 8 & 255);
        all = MathUtils.minInt(b, g);
        int r = 255 - (rgb >> 16 & 255);
        all = MathUtils.minInt(all, r);
        if (all < 255) {
            int divisor = 255 - all;
            r = (255 * (r - all)) / divisor;
            g = (255 * (g - all)) / divisor;
            b = (255 * (b - all)) / divisor;
        } else {
            r = g = b = 0;
        }
        return Color2.fromCmyk(r, g, b, all);
    }


    public static Color2 convert(int a, int r, int g, int b, PixelTransform transform) {
        double[] input = new double[]{r / 255.0, g / 255.0, b / 255.0};
        boolean isCmyk = transform.outputChannels() != 3;
        double[] output = isCmyk ? new double[4] : new double[3];
        transform.transform(input, output);
        // Masking to 8 bits keeps each value inside the range that fromCmyk checks.
        int red = Conversions.doubleToInt(output[0] * 255.0) & 255;
        int green = Conversions.doubleToInt(output[1] * 255.0) & 255;
        int blue = Conversions.doubleToInt(output[2] * 255.0) & 255;
        if (isCmyk) {
            int black = Conversions.doubleToInt(output[3] * 255.0) & 255;
            return Color2.fromCmyk(red, green, blue, black);
        }
        return fromRgb((255 << 24) | (red << 16) | (green << 8) | blue);
    }
}
