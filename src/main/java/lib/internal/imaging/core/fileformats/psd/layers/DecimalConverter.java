/*
 * Static conversions between RGB, CMYK, HSL, XYZ and Lab colour values. Byte channels are read as
 * unsigned values via & 255, and results go into element 0 of one-element arrays supplied by the
 * caller. The XYZ and Lab conversions look up matrices and white points from Illuminants by an int
 * id, and their short overloads fix that id at 1. The CMYK helpers all route through rgbToCmyk,
 * and the Lab byte helper routes through xyzToLabIlluminant.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

public final class DecimalConverter {

    /**
     * XYZ (0..100) to Lab bytes with illuminant 1.
     */
    public static void xyzToLabBytes(double x, double y, double z, byte[] l8, byte[] a8, byte[] b8) {
        xyzToLabBytes(x, y, z, l8, a8, b8, 1);
    }

    /**
     * Undoes the sRGB gamma for a channel in 0..1, using a linear segment at or below 0.04045 and
     * the 2.4 power curve above it; rgbToXyzIlluminant calls it before applying its matrix.
     */
    private static double srgbToLinear(double u) {
        if (u <= 0.04045) {
            return u / 12.9232102;
        }
        return MathUtils.power((u + 0.055) / 1.055, 2.4);
    }

    /**
     * Inputs in 0..255 (bytes). Output r,g,b in 0..255 (bytes).
     */
    public static void cmykBytesToRgb(byte cByte, byte mByte, byte yByte, byte kByte,
            byte[] r1, byte[] g1, byte[] b1) {
        double c = (cByte & 255) / 255.0;
        double m = (mByte & 255) / 255.0;
        double y = (yByte & 255) / 255.0;
        double k = (kByte & 255) / 255.0;
        // n is the fraction left after black; e.g. C=0, M=255, Y=255, K=0 gives n=1 and R=255,
        // G=0, B=0.
        double n = 1.0 - k;

        r1[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - c) * n * 255.0d));
        g1[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - m) * 255.0d * n));
        b1[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - y) * n * 255.0d));
    }

    public static int rgbToInt(byte r, byte g, byte b) {
        // An alpha byte of -1 is 0xFF, so the packed colour is fully opaque.
        return packArgb(r, g, b, (byte) -1);
    }

    public static void labToXyzIlluminant(double l, double a, double b, double[] xOut, double[] yOut, double[] zOut, int illuminant) {
        // Inverts xyzToLabIlluminant: fy comes from L alone, and a and b shift fx and fz away from
        // it.
        double fy = (l + 16) / 116;
        double fx = fy + a / 500;
        double fz = fy - b / 200;
        double[] wp = Illuminants.getWhitePoint(illuminant);
        // Above the threshold the cube is taken directly; below it the linear segment of the Lab
        // curve is inverted.
        double xr = fx * fx * fx > 0.008856 ? fx * fx * fx : (fx - 16.0 / 116.0) / 7.787;
        double yr = l > 7.9996247999999985 ? MathUtils.power(fy, 3.0) : l / 903.3;
        double zr = fz * fz * fz > 0.008856 ? fz * fz * fz : (fz - 16.0 / 116.0) / 7.787;
        // The relative values are multiplied by the illuminant's white point, so the output is in
        // the units of that point.
        xOut[0] = xr * wp[0];
        yOut[0] = yr * wp[1];
        zOut[0] = zr * wp[2];
    }

    public static int packArgb(byte r, byte g, byte b, byte a) {
        // Each byte is masked to 0..255 before shifting so that a negative byte cannot sign-extend
        // into the higher channels; e.g. r=0x12, g=0x34, b=0x56, a=-1 packs to 0xFF123456.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    // ARGB bit packing -----------------------------------------------------

    public static void unpackArgb(int argb, byte[] r, byte[] g, byte[] b, byte[] a) {
        // Each cast keeps only the low 8 bits of the shifted value.
        r[0] = (byte) (argb >> 16);
        g[0] = (byte) (argb >> 8);
        b[0] = (byte) (argb);
        a[0] = (byte) (argb >>> 24);
    }

    public static void rgbToHsl(byte r8, byte g8, byte b8, double[] hOut, double[] sOut, double[] lOut) {
        double r = (r8 & 255) / 255.0;
        double g = (g8 & 255) / 255.0;
        double b = (b8 & 255) / 255.0;

        double mn = MathUtils.minDouble(r, MathUtils.minDouble(g, b));
        double mx = MathUtils.maxDouble(r, MathUtils.maxDouble(g, b));
        double d = mx - mn;

        // All outputs are set here and scaled at the end to degrees and percentages; e.g. pure red
        // (255, 0, 0) gives l=0.5, s=1, h=0, then 0, 100 and 50.
        hOut[0] = 0.0;
        sOut[0] = 0.0;
        lOut[0] = 0.0;

        lOut[0] = (mn + mx) / 2.0;

        if (d == 0.0) {
            hOut[0] = 0.0;
            sOut[0] = 0.0; // achromatic
        } else {
            // Saturation divides the channel range by the distance to the nearer end of the
            // lightness scale.
            sOut[0] = (lOut[0] <= 0.5) ? (d / (lOut[0] * 2.0)) : (d / (2.0 - lOut[0] * 2.0));

            // Hue is counted in sixths of a turn from the channel that holds the maximum, and red
            // is tested first, so ties go to red. Adding 6 when g < b keeps the value
            // non-negative; e.g. (255, 0, 128) gives -0.502 + 6 = 5.498, which becomes 329.9
            // degrees.
            if (r == mx) {
                hOut[0] = (g - b) / d;
                if (g < b) {
                    hOut[0] = hOut[0] + 6.0;
                }
            } else if (b == mx) {
                hOut[0] = 4.0 + (r - g) / d;
            } else if (g == mx) {
                hOut[0] = 2.0 + (b - r) / d;
            }
        }
        // scale to 0..360, 0..100, 0..100
        hOut[0] *= 60.0;
        sOut[0] *= 100.0;
        lOut[0] *= 100.0;
    }

    /**
     * Bytes in/out (0..255 each).
     */
    public static void rgbToCmykBytes(byte r8, byte g8, byte b8,
            byte[] c8, byte[] m8, byte[] y8, byte[] k8) {
        double[] cTmp = new double[]{0.0d};
        double[] mTmp = new double[]{0.0d};
        double[] yTmp = new double[]{0.0d};
        double[] kTmp = new double[]{0.0d};
        rgbToCmyk(r8, g8, b8, cTmp, mTmp, yTmp, kTmp);
        double c = cTmp[0];
        double m = mTmp[0];
        double y = yTmp[0];
        double k = kTmp[0];

        // Each component is scaled to 0..255 with half-even rounding; e.g. pure red yields C=0,
        // M=255, Y=255, K=0.
        c8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(c * 255.0d));
        m8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(m * 255.0d));
        y8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(y * 255.0d));
        k8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(k * 255.0d));
    }

    /**
     * XYZ (0..100) to sRGB bytes (0..255) with illuminant 1.
     */
    public static void xyzToRgb(double x, double y, double z, byte[] r, byte[] g, byte[] b) {
        xyzToRgbIlluminant(x, y, z, r, g, b, 1);
    }

    public static byte[] argbToCmykInverted(int argb) {
        // Alpha is taken unchanged and placed first in the result.
        int aByte = (argb >> 24) & 0xFF;
        byte r8 = (byte) (argb >> 16);
        byte g8 = (byte) (argb >> 8);
        byte b8 = (byte) (argb);
        double[] cTmp = new double[]{0.0d};
        double[] mTmp = new double[]{0.0d};
        double[] yTmp = new double[]{0.0d};
        double[] kTmp = new double[]{0.0d};
        rgbToCmyk(r8, g8, b8, cTmp, mTmp, yTmp, kTmp);
        double c = cTmp[0];
        double m = mTmp[0];
        double y = yTmp[0];
        double k = kTmp[0];
        // Returns five bytes: alpha, then C, M, Y and K, each stored as 255 minus the ink amount;
        // opaque white 0xFFFFFFFF therefore gives alpha 0xFF and 255 for every ink.
        return new byte[]{(byte) aByte,
            Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - c) * 255.0d)),
            Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - m) * 255.0d)),
            Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - y) * 255.0d)),
            Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - k) * 255.0d))};
    }

    public static void rgbToCmyk(byte r8, byte g8, byte b8, double[] c, double[] m, double[] y, double[] k) {
        double r = (r8 & 255) / 255.0;
        double g = (g8 & 255) / 255.0;
        double b = (b8 & 255) / 255.0;

        // K is what the brightest channel lacks from full; e.g. (255, 0, 0) gives K=0, C=0, M=1,
        // Y=1.
        k[0] = 1.0 - MathUtils.maxDouble(b, MathUtils.maxDouble(r, g));
        // nk equals the brightest channel's value, so it is near zero only for near-black input.
        double nk = MathUtils.absDouble(k[0] - 1.0);

        // K is close to 1: skip the division by 1 - K
        if (nk < 1e-5) {
            // For exact black (0, 0, 0) this gives C=M=Y=1 and K=1, where the formulas below would
            // compute 0/0.
            c[0] = 1.0 - r;
            m[0] = 1.0 - g;
            y[0] = 1.0 - b;
            return;
        }

        c[0] = (1.0 - r - k[0]) / (1.0 - k[0]);
        m[0] = (1.0 - g - k[0]) / (1.0 - k[0]);
        y[0] = (1.0 - b - k[0]) / (1.0 - k[0]);
    }

    public static void rgbToXyzIlluminant(int r, int g, int b, double[] xOut, double[] yOut, double[] zOut, int illuminant) {
        // The int inputs are expected in 0..255; each is normalised, linearised, multiplied by the
        // illuminant's 3x3 matrix and scaled by 100.
        double[][] m = Illuminants.getRgbToXyz(illuminant);
        double rl = srgbToLinear(r / 255.0);
        double gl = srgbToLinear(g / 255.0);
        double bl = srgbToLinear(b / 255.0);
        xOut[0] = (m[0][0] * rl + m[0][1] * gl + m[0][2] * bl) * 100.0;
        yOut[0] = (m[1][0] * rl + m[1][1] * gl + m[1][2] * bl) * 100.0;
        zOut[0] = (m[2][0] * rl + m[2][1] * gl + m[2][2] * bl) * 100.0;
    }

    // --------------------------------------------------------------------
    // XYZ ↔ RGB (floats & bytes) with selectable illuminant
    // --------------------------------------------------------------------
    /**
     * XYZ (0..100) to sRGB bytes using the illuminant's matrix.
     */
    public static void xyzToRgbIlluminant(double x, double y, double z, byte[] r8, byte[] g8, byte[] b8, int illuminant) {
        // Dividing by 100 undoes the scale applied by rgbToXyzIlluminant before the inverse matrix
        // is used.
        x /= 100.0d;
        y /= 100.0d;
        z /= 100.0d;
        double[][] m = Illuminants.getXyzToRgb(illuminant);
        double rl = m[0][0] * x + m[0][1] * y + m[0][2] * z;
        double gl = m[1][0] * x + m[1][1] * y + m[1][2] * z;
        double bl = m[2][0] * x + m[2][1] * y + m[2][2] * z;

        // sRGB gamma
        double r = (rl > 0.0031308) ? (1.055 * MathUtils.power(rl, 1.0 / 2.4) - 0.055) : (12.92 * rl);
        double g = (gl > 0.0031308) ? (1.055 * MathUtils.power(gl, 1.0 / 2.4) - 0.055) : (12.92 * gl);
        double bb = (bl > 0.0031308) ? (1.055 * MathUtils.power(bl, 1.0 / 2.4) - 0.055) : (12.92 * bl);

        // Channels are scaled by 256, so a gamma value of 1.0 becomes 256, which the clamp below
        // stores as 255. The matrix can also give negative or over-range values for colours
        // outside the RGB range, and clamping keeps a plain byte cast from wrapping them.
        int ri = Conversions.doubleToInt(r * 256d);
        int gi = Conversions.doubleToInt(g * 256d);
        int bi = Conversions.doubleToInt(bb * 256d);

        // clamp 0..255
        if (ri < 0) {
            r8[0] = 0;
        } else if (ri > 0xFF) {
            r8[0] = (byte) 0xFF;
        } else {
            r8[0] = (byte) ri;
        }
        if (gi < 0) {
            g8[0] = 0;
        } else if (gi > 0xFF) {
            g8[0] = (byte) 0xFF;
        } else {
            g8[0] = (byte) gi;
        }
        if (bi < 0) {
            b8[0] = 0;
        } else if (bi > 0xFF) {
            b8[0] = (byte) 0xFF;
        } else {
            b8[0] = (byte) bi;
        }
    }

    public static void xyzToLabIlluminant(double x, double y, double z, double[] lOut, double[] aOut, double[] bOut, int illuminant) {
        // Each coordinate is divided by the matching white-point component, so an input equal to
        // the white point maps to L=100, a=0, b=0.
        double[] wp = Illuminants.getWhitePoint(illuminant);
        double fx = labTransform(x / wp[0]);
        double fy = labTransform(y / wp[1]);
        double fz = labTransform(z / wp[2]);

        // The floor at 0 only takes effect for negative Y input, since labTransform(0) already
        // gives exactly 16/116.
        lOut[0] = MathUtils.maxDouble(0.0, 116.0 * fy - 16.0);
        aOut[0] = (fx - fy) * 500.0;
        bOut[0] = (fy - fz) * 200.0;
    }

    public static byte[] argbToCmykValues(int argb) {
        // The alpha bits are ignored; only the three RGB bytes are converted.
        byte r8 = (byte) (argb >> 16);
        byte g8 = (byte) (argb >> 8);
        byte b8 = (byte) (argb);
        double[] cTmp = new double[]{0.0d};
        double[] mTmp = new double[]{0.0d};
        double[] yTmp = new double[]{0.0d};
        double[] kTmp = new double[]{0.0d};
        rgbToCmyk(r8, g8, b8, cTmp, mTmp, yTmp, kTmp);
        double c = cTmp[0];
        double m = mTmp[0];
        double y = yTmp[0];
        double k = kTmp[0];
        // Returns C, M, Y and K scaled to 0..255, without the inversion or alpha that
        // argbToCmykInverted adds.
        return new byte[]{
            Conversions.doubleToByteSafe(MathUtils.roundHalfEven(c * 255.0d)),
            Conversions.doubleToByteSafe(MathUtils.roundHalfEven(m * 255.0d)),
            Conversions.doubleToByteSafe(MathUtils.roundHalfEven(y * 255.0d)),
            Conversions.doubleToByteSafe(MathUtils.roundHalfEven(k * 255.0d))
        };
    }

    public static void cmykToRgb(double c, double m, double y, double k, byte[] r8, byte[] g8, byte[] b8) {
        // Unlike cmykBytesToRgb, the inputs here are percentages; e.g. K=50 halves every channel.
        c /= 100.0d;
        m /= 100.0d;
        y /= 100.0d;
        k /= 100.0d;
        double n = 1.0 - k;

        r8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - c) * 255.0d * n));
        g8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - m) * 255.0d * n));
        b8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven((1.0 - y) * 255.0d * n));
    }

    public static void unpackRgb(int rgb, byte[] r, byte[] g, byte[] b) {
        // Bits above the low 24 are ignored.
        r[0] = (byte) (rgb >> 16);
        g[0] = (byte) (rgb >> 8);
        b[0] = (byte) (rgb);
    }

    /**
     * XYZ to Lab bytes: L scaled to 0..255, a and b offset by 128, all clamped
     * to 0..255.
     */
    public static void xyzToLabBytes(double x, double y, double z,
            byte[] l8, byte[] a8, byte[] b8, int illuminant) {
        double[] l = new double[]{0.0d};
        double[] a = new double[]{0.0d};
        double[] b = new double[]{0.0d};
        xyzToLabIlluminant(x, y, z, l, a, b, illuminant);
        double ll = l[0];
        double aa = a[0];
        double bb = b[0];

        // L in 0..100 is mapped to 0..255 and a and b are shifted by 128, each clamped and then
        // rounded half-even; e.g. L=50 gives 127.5, which rounds to 128, and a=-20 gives 108.
        l8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(MathUtils.minDouble(255.0d, MathUtils.maxDouble(0.0d, (ll / 100.0d) * 255.0d))));
        a8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(MathUtils.minDouble(255.0d, MathUtils.maxDouble(0.0d, aa + 128.0d))));
        b8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(MathUtils.minDouble(255.0d, MathUtils.maxDouble(0.0d, bb + 128.0d))));
    }

    public static void hslToRgb(double h3, double s3, double l3, byte[] r8, byte[] g8, byte[] b8) {
        // Degrees and percentages are normalised to 0..1.
        double h = h3 / 360.0;
        double s = s3 / 100.0;
        double l = l3 / 100.0;

        double var_2;
        // var_2 is the top of the channel range for this lightness and saturation, and var_1 is
        // its mirror an equal distance below lightness.
        if (l < 0.5) {
            var_2 = l * (1.0 + s);
        } else {
            var_2 = (l + s) - (s * l);
        }

        double var_1 = 2.0 * l - var_2;

        double[] rgb = new double[3];
        // Red and blue sample the hue a third of a turn on either side of green.
        rgb[0] = h + 1.0 / 3.0;
        rgb[1] = h;
        rgb[2] = h - 1.0 / 3.0;

        for (int i = 0; i < 3; i++) {
            // Each offset is wrapped back into 0..1 before the piecewise ramp is applied.
            if (rgb[i] < 0.0) {
                rgb[i] = rgb[i] + 1.0;
            }
            if (rgb[i] > 1.0) {
                rgb[i] = rgb[i] - 1.0;
            }

            // The ramp rises over the first sixth, holds at var_2 up to one half, falls until two
            // thirds, then holds at var_1. For example, h=0, s=100, l=50 gives var_2=1 and
            // var_1=0, so red is 255, green is 0 and blue (wrapped to 2/3) is 0.
            if (rgb[i] < 1.0 / 6.0) {
                rgb[i] = var_1 + (var_2 - var_1) * 6.0 * rgb[i];
            } else if (rgb[i] >= 1.0 / 6.0 && rgb[i] < 0.5) {
                rgb[i] = var_2;
            } else if (rgb[i] >= 0.5 && rgb[i] < 2.0 / 3.0) {
                rgb[i] = var_1 + (var_2 - var_1) * (2.0 / 3.0 - rgb[i]) * 6.0;
            } else {
                rgb[i] = var_1;
            }
        }

        r8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(rgb[0] * 255.0d));
        g8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(rgb[1] * 255.0d));
        b8[0] = Conversions.doubleToByteSafe(MathUtils.roundHalfEven(rgb[2] * 255.0d));
    }

    /**
     * Percentages 0..100 for each.
     */
    public static void rgbToCmykPercent(byte r8, byte g8, byte b8, double[] c, double[] m, double[] y, double[] k) {
        rgbToCmyk(r8, g8, b8, c, m, y, k);
        // Scales the 0..1 results from rgbToCmyk in place to percentages.
        k[0] *= 100.0;
        c[0] *= 100.0;
        m[0] *= 100.0;
        y[0] *= 100.0;
    }

    // --------------------------------------------------------------------
    // LAB ↔ XYZ (floats & bytes) with selectable illuminant
    // --------------------------------------------------------------------

    /**
     * Lab to XYZ with illuminant 1.
     */
    public static void labToXyz(double l, double a3, double b3, double[] xOut, double[] yOut, double[] zOut) {
        labToXyzIlluminant(l, a3, b3, xOut, yOut, zOut, 1);
    }

    private static double labTransform(double t) {
        // Takes the cube root above the threshold and uses a linear segment below it; at t=0 that
        // segment gives 16/116, which makes L exactly 0.
        return (t > 0.008856) ? MathUtils.power(t, 1.0 / 3.0) : (t * 903.3 + 16.0) / 116.0;
    }
}
