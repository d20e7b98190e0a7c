/*
 * Interpolates a color lookup table that maps 3 or 4 normalized input channels to several output
 * channels. create picks this class or the 4D subclass from the input count. read or readTable
 * then loads the flattened grid into clut, and computeOffsets fills the corner offsets that
 * interpolate adds to a cell's base index. Both steps must run before interpolate, which reads
 * clut and offsets and writes its results back over the caller's array.
 */
package app.forms.graphics.color.icc.lut;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.engine.imaging.internal.icc.BinaryReader;
import app.lib.core.media.color.icc.transform.IccUtils;

public class ClutInterpolator {
    private byte inputChannels;
    protected byte outputChannels;
    protected byte gridPoints;
    /**
     * In readTable, 1 selects one-byte table entries and 2 selects two-byte entries; read
     * overwrites the value passed to the constructor.
     */
    private byte dataType;
    /**
     * Flattened table in which the first input axis varies slowest and each grid point holds
     * outputChannels consecutive values.
     */
    protected float[] clut;
    protected int[] offsets;

    // Moves an index on the last grid point back into the last cell, with full weight on its upper corner
    protected static void clampGridIndex(int i, int[] iArr, float[] fArr) {
        if (iArr[0] == i) {
            iArr[0] = iArr[0] - 1;
            fArr[0] = 1.0f;
        }
    }

    /**
     * b is the input channel count; any count other than 3 or 4 throws NotSupportedException.
     */
    public static ClutInterpolator create(byte b, byte b2, byte b3, byte b4) {
        switch (b) {
            case 3:
                return new ClutInterpolator(b, b2, b3, b4);
            case 4:
                return new ClutInterpolator4D(b, b2, b3, b4);
            default:
                throw new NotSupportedException("Only 3D and 4D CLUT are supported");
        }
    }

    public ClutInterpolator(byte b, byte b2, byte b3, byte b4) {
        this.inputChannels = b;
        this.outputChannels = b2;
        this.gridPoints = b3;
        this.dataType = b4;
        this.clut = null;
        this.offsets = null;
    }

    public void computeOffsets() {
        // Table offsets of the 8 corners of a 3D grid cell
        this.offsets = new int[8];
        int[] iArr = this.offsets;
        iArr[0] = 0;
        // The first input axis steps by outputChannels*g*g, the second by g*outputChannels and the
        // third by outputChannels; with g=17 and 3 outputs these are 867, 51 and 3. Corner k adds
        // the stride of each axis whose bit is set in k, so offsets[7] is 921.
        iArr[1] = (this.outputChannels & 255) * ((this.gridPoints & 255) * (this.gridPoints & 255));
        iArr[2] = (this.outputChannels & 255) * (this.gridPoints & 255);
        iArr[3] = iArr[1] + iArr[2];
        iArr[4] = this.outputChannels & 255;
        iArr[5] = iArr[4] + iArr[1];
        iArr[6] = iArr[4] + iArr[2];
        iArr[7] = iArr[6] + iArr[1];
    }

    public void interpolate(float[] fArr) {
        // Inputs are clamped in place, so the caller's first inputChannels entries change even
        // before the outputs overwrite them.
        for (int i = 0; i < (this.inputChannels & 255); i++) {
            fArr[i] = IccUtils.clampUnit(fArr[i]);
        }
        int[] iArr = {(this.gridPoints & 255) - 1 & 255, (this.gridPoints & 255) - 1 & 255, (this.gridPoints & 255) - 1 & 255};
        // Scaling by gridPoints-1 maps a unit input onto grid coordinates: with 17 points, 0.53
        // becomes 8.48, which gives cell index 8 and fraction 0.48.
        float f = fArr[0] * iArr[0];
        float f2 = fArr[1] * iArr[1];
        float f3 = fArr[2] * iArr[2];
        int floatToInt = Conversions.floatToInt(f);
        int floatToInt2 = Conversions.floatToInt(f2);
        int floatToInt3 = Conversions.floatToInt(f3);
        float f4 = f - floatToInt;
        float f5 = f2 - floatToInt2;
        float f6 = f3 - floatToInt3;
        int[] iArr2 = {floatToInt};
        float[] fArr2 = {f4};
        // An input of 1.0 lands on index 16, which clampGridIndex turns into cell 15 with fraction
        // 1, so the upper-corner read stays inside the table.
        clampGridIndex(iArr[0], iArr2, fArr2);
        int i2 = iArr2[0];
        float f7 = fArr2[0];
        int[] iArr3 = {floatToInt2};
        float[] fArr3 = {f5};
        clampGridIndex(iArr[1], iArr3, fArr3);
        int i3 = iArr3[0];
        float f8 = fArr3[0];
        int[] iArr4 = {floatToInt3};
        float[] fArr4 = {f6};
        clampGridIndex(iArr[2], iArr4, fArr4);
        int i4 = iArr4[0];
        float f9 = fArr4[0];
        float f10 = 1.0f - f9;
        float f11 = 1.0f - f8;
        float f12 = 1.0f - f7;
        // Table index of the cell's lower corner, built from the per-axis strides stored in
        // offsets 1, 2 and 4.
        int i5 = (i2 * this.offsets[1]) + (i3 * this.offsets[2]) + (i4 * this.offsets[4]);
        // Trilinear weights of the 8 cell corners
        float[] fArr5 = {f10 * f11 * f12, f10 * f11 * f7, f10 * f8 * f12, f10 * f8 * f7, f11 * f9 * f12, f11 * f9 * f7, f12 * (f9 * f8), f9 * f8 * f7};
        // Each output channel sums its 8 corner values times their weights in double precision.
        // Outputs overwrite fArr from index 0, so the array must hold the larger of the input and
        // output counts.
        for (int i6 = 0; i6 < (this.outputChannels & 255); i6++) {
            double d = 0.0d;
            for (int i7 = 0; i7 < 8; i7++) {
                d += this.clut[this.offsets[i7] + i5 + i6] * fArr5[i7];
            }
            fArr[i6] = IccUtils.clampUnit((float) d);
        }
    }

    public void read(BinaryReader binaryReader) {
        // The 16 bytes are per-dimension grid counts, and only the first is kept and used for
        // every axis. The data type byte follows, then 3 bytes that are skipped.
        byte[] bytes = binaryReader.readBytes(16);
        this.dataType = binaryReader.readByte();
        binaryReader.readBytes(3);
        this.gridPoints = bytes[0];
        readTable(binaryReader);
    }

    public void readTable(BinaryReader binaryReader) {
        // gridPoints ^ inputChannels grid points, each holding outputChannels values
        if ((this.gridPoints & 255) < 2) {
            throw new ArgumentException("CLUT must have at least 2 grid points per dimension");
        }
        // The size is computed as a double so that a huge grid is rejected instead of overflowing
        // int. For example, 17 points, 3 inputs and 3 outputs give 4913*3 = 14739 values.
        double tableSize = MathUtils.power(this.gridPoints & 0xffL, this.inputChannels & 255) * (this.outputChannels & 255);
        if (tableSize > Integer.MAX_VALUE) {
            throw new ArgumentException("CLUT is too large");
        }
        int size = (int) tableSize;
        switch (this.dataType) {
            case 1:
                this.clut = binaryReader.readUByteFloats(size);
                return;
            case 2:
                this.clut = binaryReader.readUShortFloats(size);
                return;
            // Any other data type leaves clut as it was, which is null unless it was set earlier.
            default:
                return;
        }
    }
}
