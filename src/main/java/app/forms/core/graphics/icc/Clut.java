/*
 * Holds one colour lookup table plus static helpers for colour-space and profile-class signatures,
 * clamping and picking a transform by type code. read takes the grid size from the first of 16
 * header bytes, then the precision byte, then loads the normalized table through readTable.
 * interpolate reads offsets, so buildOffsets must run first. interpolate clamps the inputs, finds
 * the grid cell around the point, blends its eight corner entries and writes the outputs back over
 * the caller's array.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.MathUtil;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

class Clut {

    private byte inputChannels;
    protected byte outputChannels;
    protected byte gridPoints;
    private byte precision;
    protected float[] values;
    protected int[] offsets;

    public Clut(byte input, byte output, byte points, byte prec) {
        this.inputChannels = input;
        this.outputChannels = output;
        this.gridPoints = points;
        this.precision = prec;
        this.values =  null;
        this.offsets = null;
    }

    /**
     * Receives the last grid index (grid points minus one). An input of exactly 1.0 lands on that
     * index, so it steps back one cell and sets the fraction to 1.0 so that index+1 stays inside
     * the grid. With 17 points, x=16 becomes index 15 with fraction 1.0.
     */
    protected static void adjustUpperEdge(byte points, int[]idx, float[] frac) {
        if(idx[0] == (points & 0xFF)) {
            idx[0]--;
            frac[0] = 1.0f;
        }
    }

    public static float clampNonNegative(float value) {
        if(value < 0.0f) return 0.0f;
        else return value;
    }

    /**
     * Codes 0 and 6 build transforms that take no tag, 1 and 2 share ColorPipeline over the tag,
     * and any other code throws NotSupportedException.
     */
    public static ColorTransform2 createTransform(int type, TagType tag) {
        switch(type) {
            case 0: return new ElementContext();
            case 6: return new GrayTransform();
            case 1:
            case 2: return new ColorPipeline(tag);
            default: throw new NotSupportedException(StringUtils2.format("Not supported transformation type: {0}", type));
        }
    }

    // 'CMYK' or '4CLR' colour space signature.
    public static boolean isNonXyzSpace(long value) {
        return value == 1129142603L || value == 876825682L;
    }

    /**
     * Any signature not listed throws instead of guessing a channel count.
     */
    public static byte colorSpaceChannels(int space) {
        switch (space) {
            case 1129142603: return 4; // 'CMYK'
            case 1380401696: // 'RGB '
            case 1281450528: // 'Lab '
            case 1482250784: return 3; // 'XYZ '
            case 1196573017: return 1; // 'GRAY'
            default: throw new NotSupportedException(StringUtils2.format("Not supported ColorSpace: {0}", space));
        }
    }

    public static float clamp01(float value) {
        if(value < 0.0f) return 0.0f;
        else if(value > 1.0f) return 1.0f;
        else return value;
    }

    /**
     * Unknown class signatures throw rather than returning a default name.
     */
    public static String profileClassName(int profileId) {
        switch (profileId) {
            case 1633842036: return "AbstractClass";
            case 1818848875: return "LinkClass";
            case 1835955314: return "DisplayClass";
            case 1852662636: return "NamedColorClass";
            case 1886549106: return "OutputClass";
            case 1935896178: return "InputClass";
            case 1936744803: return "ColorSpaceClass";
            default: throw new NotSupportedException("Invalid ProfileClassSignature");
        }
    }

    // 'Lab ' or 'XYZ ' colour space signature.
    public static boolean isXyzOrLab(long space) {
        return space == 1281450528L || space == 1482250784L;
    }

    /**
     * Touches only the first three elements, so the array needs at least three.
     */
    public static void clampRgb(float[] components) {
        for (int i = 0; i < 3; i++) {
            components[i] = clamp01(components[i]);
        }
    }

    /**
     * Both bounds are exclusive, so 0.99 and 1.01 themselves return false.
     */
    public static boolean isNearOne(float value) {
        return value > 0.99f && value < 1.01f;
    }

    /**
     * Strides into values, where the first input axis varies slowest: axis0 = out*g*g, axis1 =
     * out*g, axis2 = out. Bit 0 of the index adds the first stride, bit 1 the second and bit 2 the
     * third, which matches coeffs below. With 3 outputs and 17 points: 0, 867, 51, 918, 3, 870,
     * 54, 921.
     */
    public void buildOffsets() {
        this.offsets = new int[8];
        this.offsets[0] = 0;
        this.offsets[1] = (this.outputChannels & 0xFF) * (this.gridPoints & 0xFF) * (this.gridPoints & 0xFF);
        this.offsets[2] = (this.outputChannels & 0xFF) * (this.gridPoints & 0xFF);
        this.offsets[3] = this.offsets[1] + this.offsets[2];
        this.offsets[4] = (this.outputChannels & 0xFF);
        this.offsets[5] = this.offsets[4] + this.offsets[1];
        this.offsets[6] = this.offsets[4] + this.offsets[2];
        this.offsets[7] = this.offsets[6] + this.offsets[1];
    }

    // Trilinear interpolation over the 3D grid; results are written back into channels.
    public void interpolate(float[] channels) {
        // Only the first inputChannels entries are clamped, but three are read below.
        for(int i = 0; i < (inputChannels & 0xFF); i++) {
            channels[i] = clamp01(channels[i]);
        }
        int neg_acc = 0;
        // Highest grid index on each axis, the same for all three because the grid is cubic.
        byte pts0 = (byte)((this.gridPoints & 0xFF) - 1);
        byte pts1 = (byte)((this.gridPoints & 0xFF) - 1);
        byte pts2 = (byte)((this.gridPoints & 0xFF) - 1);
        // Scales inputs to grid coordinates: 0.5 with 17 points gives 8.0, so index 8 and fraction
        // 0.
        float x0 = channels[0] * (pts0 & 0xFF), x1 = channels[1] * (pts1 & 0xFF), x2 = channels[2] * (pts2 & 0xFF);
        int[] idx0 = { (int)x0 };
        float[] rx0 = { x0 - idx0[0] };
        Clut.adjustUpperEdge(pts0, idx0, rx0);
        int i0 = idx0[0];
        float rx = rx0[0];
        int[] idx1 = { (int)x1 }, idx2 = { (int)x2 };
        float[] ry0 = { x1 - idx1[0] }, rz0 = { x2 - idx2[0] };
        Clut.adjustUpperEdge(pts1, idx1, ry0);
        Clut.adjustUpperEdge(pts2, idx2, rz0);
        int i1 = idx1[0], i2 = idx2[0];
        float ry = ry0[0], rz = rz0[0];
        float rzc = 1.0f - rz;
        float rxy = 1.0f - ry;
        float rxc = 1.0f - rx;
        // Offset of the cell's lower corner, and the base for every corner offset.
        neg_acc = i0 * this.offsets[1] + i1 * this.offsets[2] + i2 * this.offsets[4];
        float[] coeffs = new float[8];
        // Trilinear weights. Bit k of j picks fraction r over 1-r on axis k, so the eight weights
        // sum to 1.
        coeffs[0] = rzc * rxy * rxc;
        coeffs[1] = rzc * rxy * rx;
        coeffs[2] = rzc * ry * rxc;
        coeffs[3] = rzc * ry * rx;
        coeffs[4] = rz * rxy * rxc;
        coeffs[5] = rz * rxy * rx;
        coeffs[6] = rz * ry * rxc;
        coeffs[7] = rz * ry * rx;
        // Outputs overwrite channels in place. This works because the inputs were already copied
        // into x0..x2.
        for (int i = 0; i < (this.outputChannels & 0xFF); i++) {
            // Accumulates in double, then clamps to [0,1] before storing.
            double total = 0;
            for (int j = 0; j < 8; j++) {
                int offset = (neg_acc + this.offsets[j] + i);
                total = total + (this.values[offset] * coeffs[j]);
            }
            total = clamp01((float)total);
            channels[i] = (float)total;
        }
    }

    /**
     * Only byte 0 of the 16-byte header is kept, as one grid size shared by every dimension. The
     * three bytes after precision are skipped.
     */
    public final void read(IccReader reader) {
        byte[] buffer = reader.readBytes(16);
        this.precision = reader.readByte();
        reader.readBytes(3);
        this.gridPoints = buffer[0];
        readTable(reader);
    }

    public final void readTable(IccReader reader) {
        // Entry count is grid^inputs * outputs, e.g. 17^3 * 3 = 14739. Precision 1 loads 8-bit
        // values, 2 loads 16-bit values, and any other value leaves values unchanged.
        int count = (int)MathUtil.pow(gridPoints, inputChannels) * (this.outputChannels & 0xFF);
        switch (precision) {
            case 1: { values = reader.readUInt8Normalized(count); break; }
            case 2: { values = reader.readUInt16Normalized(count); break; }
            default: break;
        }
    }
}
