/*
 * Supplies white-point vectors and 3x3 RGB/XYZ matrices selected by an integer: 0 picks the D50
 * white with the B matrices, and 1 picks the D65 white with the A matrices. Any other value throws
 * ArgumentOutOfRangeException, naming referenceWhite and carrying unsupportedMessage. The getters
 * return the public static arrays themselves, so writing into a returned array changes the table
 * for every later caller.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class Illuminants {

    public static String unsupportedMessage = "Unsupported Reference White";

    // Conversion matrices
    public static double[][] xyzToRgbA = new double[][]{
        new double[]{3.2404542, -1.5371385, -0.4985314},
        new double[]{-0.9692660, 1.8760108, 0.0415560},
        new double[]{0.0556434, -0.2040259, 1.0572252}
    };
    public static double[][] xyzToRgbB = new double[][]{
        new double[]{3.1338561, -1.6168667, -0.4906146},
        new double[]{-0.9787684, 1.9161415, 0.0334540},
        new double[]{0.0719453, -0.2289914, 1.4052427}
    };
    /**
     * In each RGB-to-XYZ matrix, the first row sums to the X of its paired white divided by 100.
     * For the A matrix, 0.4124564 + 0.3575761 + 0.1804375 = 0.95047, matching D65's 95.047. For
     * the B matrix the sum is 0.96422, matching D50's 96.42.
     */
    public static double[][] rgbToXyzA = new double[][]{
        new double[]{0.4124564, 0.3575761, 0.1804375},
        new double[]{0.2126729, 0.7151522, 0.0721750},
        new double[]{0.0193339, 0.1191920, 0.9503041}
    };
    public static double[][] rgbToXyzB = new double[][]{
        new double[]{0.4360747, 0.3850649, 0.1430804},
        new double[]{0.2225045, 0.7168786, 0.0606169},
        new double[]{0.0139322, 0.0971045, 0.7141733}
    };

    // D65 reference white (Y = 100)
    public static double[] blockCache = new double[]{95.047, 100.0, 108.883};

    // D50 reference white (Y = 100)
    public static double[] inverseBlockCache = new double[]{96.42, 100.0, 82.51};

    public static double[] getWhitePoint(int point) {
        switch (point) {
            case 0:
                return inverseBlockCache;
            case 1:
                {
                    return blockCache;
                }
            default:
                throw new ArgumentOutOfRangeException("referenceWhite", point, unsupportedMessage);
        }
    }
    
    public static double[][] getRgbToXyz(int point) {
        switch (point) {
        case 0:
            return rgbToXyzB;
            case 1:
                {
                    return rgbToXyzA;
                }
            default:
                throw new ArgumentOutOfRangeException("referenceWhite", point, unsupportedMessage);
        }
    }

    public static double[][] getXyzToRgb(int point) {

        switch (point) {
        case 0:
                return xyzToRgbB;
            case 1:
                {
                    return xyzToRgbA;
                }
            default:
                throw new ArgumentOutOfRangeException("referenceWhite", point, unsupportedMessage);
        }
    }

}
