/*
 * Static helpers for the ICC code: names for tag-type and profile-class signatures used in
 * messages, a test of whether two color space signatures can feed each other, per-space channel
 * counts, float clamping, and small matrix inversion. The name lookups and channelCount throw
 * NotSupportedException for any signature they do not list, so callers such as ColorTransform fail
 * at once on unknown input.
 */
package app.lib.core.media.color.icc.transform;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.core.internal.exceptions.StringValue;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.FloatUtils;

public final class IccUtils {
    /**
     * True for 1.0 and the float values next to it, so a result that drifts by rounding error
     * still counts as one.
     */
    public static boolean isOne(float value) {
        return (value > 0.9999999f) && (value < 1.0000001f);
    }

    /**
     * Returns a readable name for messages; any signature not listed throws instead of returning a
     * default.
     */
    public static String tagTypeName(int tagSig) {
        switch (tagSig) {
            case 0x58595a20:
                return "XyzType (XyzArrayType)";

            case 0x62666420:
                return "UcrBgType";

            case 0x6368726d:
                return "ChromaticityType";

            case 0x636c726f:
                return "ColorantOrderType";

            case 0x636c7274:
                return "ColorantTableType";

            case 0x63726469:
                return "CrdInfoType";

            case 0x63757276:
                return "CurveType";

            case 0x64617461:
                return "DataType";

            case 0x64657363:
                return "TextDescriptionType";

            case 0x64657673:
                return "DeviceSettingsType";

            case 0x64696374:
                return "DictType";

            case 0x6474696d:
                return "DateTimeType";

            case 0x6d414220:
                return "LutAtoBType";

            case 0x6d424120:
                return "LutBtoAType";

            case 0x6d656173:
                return "MeasurementType";

            case 0x6d667431:
                return "Lut8Type";

            case 0x6d667432:
                return "Lut16Type";

            case 0x6d6c7563:
                return "MultiLocalizedUnicodeType";

            case 0x6d706574:
                return "MultiProcessElementType";

            case 0x6e636c32:
                return "NamedColor2Type";

            case 0x70617261:
                return "ParametricCurveType";

            case 0x70736571:
                return "ProfileSequenceDescType";

            case 0x70736964:
                return "ProfileSequceIdType";

            case 0x72637332:
                return "ResponseCurveSet16Type";

            case 0x7363726e:
                return "ScreeningType";

            case 0x73663332:
                return "S15Fixed16ArrayType";

            case 0x73696720:
                return "SignatureType";

            case 0x74657874:
                return "TextType";

            case 0x75663332:
                return "U16Fixed16ArrayType";

            case 0x75693038:
                return "UInt8ArrayType";

            case 0x75693136:
                return "UInt16ArrayType";

            case 0x75693332:
                return "UInt32ArrayType";

            case 0x75693634:
                return "UInt64ArrayType";

            case 0x76696577:
                return "ViewingConditionsType";

            default:
                throw new NotSupportedException("Invalid TagTypeSignature");
        }
    }

    /**
     * Maps a value into [0, 1]. Negatives and negative infinity give 0, while values above 1,
     * positive infinity and NaN give 1; for example, -0.2 gives 0, 1.5 gives 1, and 0.4 is
     * unchanged.
     */
    public static float clampUnit(float value) {
        if (value < 0.0f || FloatUtils.isNegativeInfinity(value))
            return 0.0f;
        else if (value > 1.0f || FloatUtils.isInfinite(value) || FloatUtils.isPositiveInfinity(value) || FloatUtils.isNaN(value))
            return 1.0f;
        else
            return value;
    }

    /**
     * Clamps the first three entries in place, so the array needs at least three elements.
     */
    public static void clampVector3(float[] vector) {
        vector[0] = clampUnit(vector[0]);
        vector[1] = clampUnit(vector[1]);
        vector[2] = clampUnit(vector[2]);
    }

    /**
     * Two signatures are compatible when they are identical, both accepted by isXyzOrLabSpace, or
     * both accepted by isAlternateSpace; for example, (0x58595a20, 0x4c616220) gives true.
     */
    public static boolean isCompatibleSpace(long srcSig, long dstSig) {
        if (srcSig == dstSig)
            return true;

        if (isXyzOrLabSpace(srcSig) && isXyzOrLabSpace(dstSig)) {
            return true;
        }

        return isAlternateSpace(srcSig) && isAlternateSpace(dstSig);
    }

    public static boolean isXyzOrLabSpace(long sig) {
        return (sig == 0x58595a20) ||
                (sig == 0x4c616220);
    }

    public static boolean isAlternateSpace(long sig) {
        return (sig == 0x434d594b) ||
                (sig == 0x34434c52);
    }

    /**
     * Only the low 32 bits are compared; ColorTransform uses the result in its unsupported-class
     * message.
     */
    public static String profileClassName(long value) {
        switch ((int)value) {
            case 0x61627374:
                return "AbstractClass";

            case 0x73706163:
                return "ColorSpaceClass";

            case 0x6c696e6b:
                return "LinkClass";

            case 0x6d6e7472:
                return "DisplayClass";

            case 0x6e6d636c:
                return "NamedColorClass";

            case 0x73636e72:
                return "InputClass";

            case 0x70727472:
                return "OutputClass";
        }

        throw new NotSupportedException("Invalid ProfileClassSignature");
    }

    /**
     * Inverts a row-major 3x3 matrix in place through its adjugate, with p1 to p6 the minor
     * products shared by the determinant and the cofactors. If det is exactly 0, the array is left
     * unchanged and false is returned. Example: diag(2,4,5) gives det 40 and becomes
     * diag(0.5,0.25,0.2).
     */
    public static boolean invertMatrix3(float[] m3) {
        float p1 = m3[4] * m3[8];
        float p2 = m3[7] * m3[5];
        float p3 = m3[3] * m3[8];
        float p4 = m3[6] * m3[5];
        float p5 = m3[3] * m3[7];
        float p6 = m3[6] * m3[4];
        float det = m3[0] * (p1 - p2) - m3[1] * (p3 - p4) + (m3[2] * (p5 - p6));
        if (det == 0)
            return false;

        // cofactors holds the cofactor matrix row-major; writing cofactors[3] into m3[1], and so
        // on, transposes it into the adjugate.
        float[] cofactors = new float[9];
        cofactors[0] = p1 - p2;
        cofactors[3] = -m3[1] * m3[8] + m3[7] * m3[2];
        cofactors[6] = m3[1] * m3[5] - m3[4] * m3[2];
        cofactors[1] = -(p3 - p4);
        cofactors[4] = m3[0] * m3[8] - m3[6] * m3[2];
        cofactors[7] = -(m3[0] * m3[5] - m3[3] * m3[2]);
        cofactors[2] = p5 - p6;
        cofactors[5] = -(m3[0] * m3[7] - m3[6] * m3[1]);
        cofactors[8] = m3[0] * m3[4] - m3[3] * m3[1];

        m3[0] = cofactors[0] / det;
        m3[1] = cofactors[3] / det;
        m3[2] = cofactors[6] / det;
        m3[3] = cofactors[1] / det;
        m3[4] = cofactors[4] / det;
        m3[5] = cofactors[7] / det;
        m3[6] = cofactors[2] / det;
        m3[7] = cofactors[5] / det;
        m3[8] = cofactors[8] / det;
        return true;
    }

    public static float clampNonNegative(float f) {
        if (f < 0.0f)
            return 0.0f;

        return f;
    }

    /**
     * Reads and writes only indices 1 to 3 of each dimension: delta is the determinant of that 3x3
     * block, and the result holds its inverse there, while every index-0 entry stays 0. The source
     * array is not modified.
     */
    public static double[][] invertMatrix4(double[][] source) {
        double p1, p2, p3, p4, p5, p6, p7, p8, p9;
        double q1, q2, q3, q4, q5, q6, q7, q8, q9;
        double delta;

        double[][] result = new double[source.length][source[0].length];

        delta = (source[1][1] * source[2][2] * source[3][3]) - (source[1][1] * source[2][3] * source[3][2])
                - (source[1][2] * source[2][1] * source[3][3]) + (source[1][2] * source[2][3] * source[3][1])
                + (source[1][3] * source[2][1] * source[3][2]) - (source[1][3] * source[2][2] * source[3][1]);

        // Written as two comparisons so that NaN, which fails both, also falls through to the
        // exception.
        if ((delta > 0) || (delta < 0)) {
            p1 = (source[2][2] * source[3][3]) - (source[2][3] * source[3][2]);
            p2 = (source[2][1] * source[3][3]) - (source[2][3] * source[3][1]);
            p3 = (source[2][1] * source[3][2]) - (source[2][2] * source[3][1]);
            p4 = (source[1][2] * source[3][3]) - (source[1][3] * source[3][2]);
            p5 = (source[1][1] * source[3][3]) - (source[1][3] * source[3][1]);
            p6 = (source[1][1] * source[3][2]) - (source[1][2] * source[3][1]);
            p7 = (source[1][2] * source[2][3]) - (source[1][3] * source[2][2]);
            p8 = (source[1][1] * source[2][3]) - (source[1][3] * source[2][1]);
            p9 = (source[1][1] * source[2][2]) - (source[1][2] * source[2][1]);

            // The q values apply the alternating cofactor signs and the transpose, turning the
            // minors into the adjugate.
            q1 = p1;
            q2 = -p4;
            q3 = p7;

            q4 = -p2;
            q5 = p5;
            q6 = -p8;

            q7 = p3;
            q8 = -p6;
            q9 = p9;

            result[1][1] = q1 / delta;
            result[1][2] = q2 / delta;
            result[1][3] = q3 / delta;

            result[2][1] = q4 / delta;
            result[2][2] = q5 / delta;
            result[2][3] = q6 / delta;

            result[3][1] = q7 / delta;
            result[3][2] = q8 / delta;
            result[3][3] = q9 / delta;

            return result;
        } else {
            throw new StringValue("Determinant of source matrix is 0.0");
        }
    }

    /**
     * Returns the per-pixel component count for the listed spaces. ColorTransform masks it with
     * 0xFF to size its arrays, and an unlisted space throws with the numeric signature in the
     * message.
     */
    public static byte channelCount(long sig) {
        switch ((int)sig) {
            case 0x434D594B:
                return 4;
            case 0x47524159:
                return 1;
            case 0x4C616220:
            case 0x52474220:
            case 0x58595A20:
                return 3;
        }

        throw new NotSupportedException(StringUtils2.format("Not supported ColorSpace: {0}", sig));
    }
}
