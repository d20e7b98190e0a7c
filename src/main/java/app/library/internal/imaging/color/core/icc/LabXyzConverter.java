/*
 * Converts colour values in place between Lab and XYZ when one ColorTransform stage hands values
 * to another. convertColorSpace compares the previous stage's output space with the colour space
 * the next stage expects and picks a conversion, and the public helpers do the arithmetic. XYZ
 * values are held scaled by 32768/65535 and Lab values normalized to 0..1. An extra 65280/65535
 * scaling is applied or removed when a matrix-based stage is on one side. Both directions share
 * the D50 white point.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.common.runtime.interop.system.core.MathUtils;

final class LabXyzConverter {
    private static float[] D50_WHITE_POINT = { 0.9642f, 1.0f, 0.8249f };

    // 1281450528 and 1482250784 are the Lab and XYZ color space signatures
    public static void convertColorSpace(float[] arr, ColorTransform colorTransform, ColorTransform colorTransform2) {
        // A missing previous stage counts as neither Lab nor XYZ and as not matrix-based, so only
        // the Lab branch can still change the values.
        int colorSpace = colorTransform2.getColorSpace();
        boolean z;
        int outputSpace = colorTransform != null ? colorTransform.getOutputSpace() : 1061109567;
        boolean isMatrixBased = colorTransform2.isMatrixBased();
        if (colorTransform != null) {
            z = colorTransform.isMatrixBased();
        } else {
            z = false;
        }
        switch (colorSpace) {
            case 1281450528:
                if (outputSpace != 1281450528) {
                    if (outputSpace == 1482250784) {
                        if (isMatrixBased) {
                            xyzToLabEncoded(arr, true);
                            return;
                        } else {
                            xyzToLab(arr, true);
                            return;
                        }
                    } else if (isMatrixBased) {
                        encodeLabPcsValues(arr);
                        return;
                    } else {
                        return;
                    }
                } else if (z && !isMatrixBased) {
                    decodeLabPcsValues(arr, true);
                    return;
                } else if (!z && isMatrixBased) {
                    encodeLabPcsValues(arr);
                    return;
                } else {
                    return;
                }
            case 1482250784:
                // XYZ input is changed only when the previous stage produced Lab; XYZ to XYZ and
                // every other source pass through unchanged.
                if (outputSpace != 1281450528) {
                    return;
                }
                if (z) {
                    labToXyzDecoded(arr, true);
                    return;
                } else {
                    labToXyz(arr, true);
                    return;
                }
            default:
                return;
        }
    }

    public static float encodeXyzValue(float f) {
        // Example: 1.0 becomes 32768/65535, about 0.50001; decodeXyzValue undoes it.
        return (f * 32768.0f) / 65535.0f;
    }

    private static float inverseLabFunction(float f) {
        double d = f;
        // Above about 0.2069 the result is the cube, so 0.5 gives 0.125; between about 0.1379 and
        // that point the linear segment applies; at or below 0.1379 the result is 0.
        if (d > 0.20689303448275861d) {
            return f * f * f;
        }
        if (d > 0.13793103448275862d) {
            return (float) ((d - 0.13793103448275862d) / 7.787037037037037d);
        }
        return 0.0f;
    }

    public static void normalizeColorForPcs(float[] arr, ColorTransform colorTransform) {
        if (colorTransform.getOutputSpace() != 1281450528 || !colorTransform.isMatrixBased()) {
            return;
        }
        decodeLabPcsValues(arr, true);
    }

    public static float decodeXyzValue(float f) {
        return (f * 65535.0f) / 32768.0f;
    }

    public static void labToXyz(float[] arr, boolean z) {
        // Input is normalized Lab: L goes from 0..1 to 0..100 and a, b from 0..1 to -128..127. So
        // (1, 128/255, 128/255) gives L 100, a and b 0 and f3 1, which yields the white point
        // before encoding.
        arr[0] = arr[0] * 100.0f;
        arr[1] = (arr[1] * 255.0f) - 128.0f;
        arr[2] = (arr[2] * 255.0f) - 128.0f;
        float f3 = (16.0f + arr[0]) / 116.0f;
        arr[0] = inverseLabFunction((arr[1] / 500.0f) + f3) * D50_WHITE_POINT[0];
        arr[1] = inverseLabFunction(f3) * D50_WHITE_POINT[1];
        arr[2] = inverseLabFunction(f3 - (arr[2] / 200.0f)) * D50_WHITE_POINT[2];
        encodeXyzForIcc(arr);
        if (z) {
            TransformFactory.clampArray(arr);
        }
    }

    public static void encodeXyzForIcc(float[] arr) {
        for (int i = 0; i < 3; i++) {
            arr[i] = (arr[i] * 32768.0f) / 65535.0f;
        }
    }

    public static void xyzToLabEncoded(float[] arr, boolean z) {
        xyzToLab(arr, z);
        encodeLabPcsValues(arr);
    }

    public static void labToXyzDecoded(float[] arr, boolean z) {
        decodeLabPcsValues(arr, z);
        labToXyz(arr, z);
    }

    private static float labForwardFunction(float f) {
        double d = f;
        // Below 0.008856 the cube root is replaced by a linear segment whose value at zero is
        // about 0.1379, the same bound inverseLabFunction uses.
        return (float) (d > 0.008856d ? MathUtils.power(d, 0.3333333333333333d) : (d * 7.787037037037037d) + 0.13793103448275862d);
    }

    private static void decodeLabPcsValues(float[] arr, boolean z) {
        // Reverses encodeLabPcsValues, so 65280/65535 returns to 1.0; when the flag is set,
        // TransformFactory.clampArray is applied afterwards.
        arr[0] = (arr[0] * 65535.0f) / 65280.0f;
        arr[1] = (arr[1] * 65535.0f) / 65280.0f;
        arr[2] = (arr[2] * 65535.0f) / 65280.0f;
        if (z) {
            TransformFactory.clampArray(arr);
        }
    }

    public static void xyzToLab(float[] arr, boolean z) {
        // With the flag set, clamping runs on the raw input and again on the final result; the
        // input is decoded from the 32768/65535 XYZ scaling before the Lab math.
        if (z) {
            TransformFactory.clampArray(arr);
        }
        for (int i = 0; i < 3; i++) {
            arr[i] = (arr[i] * 65535.0f) / 32768.0f;
        }
        float labForwardFunction = labForwardFunction(arr[0] / D50_WHITE_POINT[0]);
        float labForwardFunction2 = labForwardFunction(arr[1] / D50_WHITE_POINT[1]);
        float labForwardFunction3 = labForwardFunction(arr[2] / D50_WHITE_POINT[2]);
        // L comes from Y alone, a from X minus Y and b from Y minus Z; the white point gives L 100
        // and a, b 0, which are stored as (1, 128/255, 128/255).
        arr[0] = (116.0f * labForwardFunction2) - 16.0f;
        arr[1] = (labForwardFunction - labForwardFunction2) * 500.0f;
        arr[2] = (labForwardFunction2 - labForwardFunction3) * 200.0f;
        arr[0] = arr[0] / 100.0f;
        arr[1] = (arr[1] + 128.0f) / 255.0f;
        arr[2] = (arr[2] + 128.0f) / 255.0f;
        if (z) {
            TransformFactory.clampArray(arr);
        }
    }

    private static void encodeLabPcsValues(float[] arr) {
        // No clamping here, unlike decodeLabPcsValues; 1.0 becomes about 0.99611.
        arr[0] = (arr[0] * 65280.0f) / 65535.0f;
        arr[1] = (arr[1] * 65280.0f) / 65535.0f;
        arr[2] = (arr[2] * 65280.0f) / 65535.0f;
    }
}
