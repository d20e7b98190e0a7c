package app.forms.core.internal.drawing.icc.transform;

import app.lib.core.media.color.icc.transform.IccUtils;

/**
 * Conversions between the ICC profile connection spaces, in place on 3-element arrays:
 * XYZ in the Fixed15 form (1.0 stored as 0x8000 of 0xFFFF) and Lab normalised to 0..1
 * (L / 100, (a + 128) / 255, (b + 128) / 255), measured against a given reference white.
 * "encode"/"decode" Lab is the V2 16-bit Lab form (0xFF00 of 0xFFFF is the top).
 */
public final class PcsConversions {
    private PcsConversions() {
    }

    /** Fixed15 to plain XYZ. */
    public static float expandScalar(float v) {
        // Example: 32768/65535 (0x8000 of 0xFFFF) becomes 1.0.
        return v * 65535.0f / 32768.0f;
    }

    /** Plain XYZ to Fixed15. */
    public static float compressScalar(float v) {
        return v * 32768.0f / 65535.0f;
    }

    /** Plain XYZ to Fixed15, all three components. */
    public static void compressAll(float[] xyz) {
        for (int i = 0; i < 3; i++) {
            xyz[i] = compressScalar(xyz[i]);
        }
    }

    /** Normalised Lab to Fixed15 XYZ against the reference white. */
    public static void labToXyzRef(float[] v, boolean clamp, float[] white) {
        // Undoes the normalisation: 0.5 for a gives 127.5 - 128 = -0.5.
        float l = v[0] * 100.0f;
        float a = v[1] * 255.0f - 128.0f;
        float b = v[2] * 255.0f - 128.0f;
        float fy = (l + 16.0f) / 116.0f;
        // white must be plain XYZ: each component is scaled before compression.
        v[0] = compressScalar(inverseF(fy + a / 500.0f) * white[0]);
        v[1] = compressScalar(inverseF(fy) * white[1]);
        v[2] = compressScalar(inverseF(fy - b / 200.0f) * white[2]);
        if (clamp) {
            IccUtils.clampVector3(v);
        }
    }

    /** Fixed15 XYZ to normalised Lab against the reference white. */
    public static void xyzToLabWithRef(float[] v, boolean clamp, float[] white) {
        // Input is clamped before conversion, and the result is clamped again after.
        if (clamp) {
            IccUtils.clampVector3(v);
        }
        // Every white component must be non-zero, or the division gives infinity or NaN.
        float fx = forwardF(expandScalar(v[0]) / white[0]);
        float fy = forwardF(expandScalar(v[1]) / white[1]);
        float fz = forwardF(expandScalar(v[2]) / white[2]);
        v[0] = (116.0f * fy - 16.0f) / 100.0f;
        v[1] = (500.0f * (fx - fy) + 128.0f) / 255.0f;
        v[2] = (200.0f * (fy - fz) + 128.0f) / 255.0f;
        if (clamp) {
            IccUtils.clampVector3(v);
        }
    }

    /** V2 16-bit Lab to Fixed15 XYZ. */
    public static void decodeLab(float[] v, boolean clamp, float[] white) {
        for (int i = 0; i < 3; i++) {
            // 65535/65280 maps the V2 top value 0xFF00 to 1.0. Example: 65280/65535 becomes 1.0.
            v[i] = v[i] * 65535.0f / 65280.0f;
        }
        if (clamp) {
            IccUtils.clampVector3(v);
        }
        labToXyzRef(v, clamp, white);
    }

    /** Fixed15 XYZ to V2 16-bit Lab. */
    public static void encodeLab(float[] v, boolean clamp, float[] white) {
        xyzToLabWithRef(v, clamp, white);
        for (int i = 0; i < 3; i++) {
            v[i] = v[i] * 65280.0f / 65535.0f;
        }
    }

    private static float forwardF(float t) {
        // 0.008856 is (6/29)^3 and 7.787037 is (29/6)^2 / 3, so the two pieces meet.
        return t > 0.008856f ? (float) Math.cbrt(t) : t * 7.787037f + 16.0f / 116.0f;
    }

    private static float inverseF(float f) {
        // 6/29 is where the cube and the linear part meet.
        return f > 6.0f / 29.0f ? f * f * f : (f - 16.0f / 116.0f) / 7.787037f;
    }
}
