/*
 * Extends the CLUT interpolation to four input channels by replacing the corner offsets and the
 * weighting with 16-corner versions. computeOffsets must run before interpolate. interpolate takes
 * the cell base index from the first four inputs and blends the 16 surrounding table entries for
 * each output channel. Table loading and the grid index clamp come from ClutInterpolator.
 */
package app.forms.graphics.color.icc.lut;

import app.forms.core.common.lang.base.types.Conversions;
import app.lib.core.media.color.icc.transform.IccUtils;

final class ClutInterpolator4D extends ClutInterpolator {
    public ClutInterpolator4D(byte b, byte b2, byte b3, byte b4) {
        super(b, b2, b3, b4);
    }

    @Override
    public final void computeOffsets() {
        // Table offsets of the 16 corners of a 4D grid cell
        this.offsets = new int[16];
        int[] iArr = this.offsets;
        iArr[0] = 0;
        // Strides run from the first input axis (outputChannels*g^3) to the fourth
        // (outputChannels); with g=9 and 3 outputs these are 2187, 243, 27 and 3. Bit 0 of a
        // corner index selects the first axis and bit 3 the fourth, so corners 8 to 15 are corners
        // 0 to 7 moved one step along the fourth axis.
        iArr[1] = (this.outputChannels & 255) * ((this.gridPoints & 255) * (this.gridPoints & 255)) * (this.gridPoints & 255);
        iArr[2] = (this.outputChannels & 255) * (this.gridPoints & 255) * (this.gridPoints & 255);
        iArr[3] = iArr[2] + iArr[1];
        iArr[4] = (this.outputChannels & 255) * (this.gridPoints & 255);
        iArr[5] = iArr[4] + iArr[1];
        iArr[6] = iArr[4] + iArr[2];
        iArr[7] = iArr[4] + iArr[3];
        iArr[8] = this.outputChannels & 255;
        iArr[9] = iArr[8] + iArr[1];
        iArr[10] = iArr[8] + iArr[2];
        iArr[11] = iArr[8] + iArr[3];
        iArr[12] = iArr[8] + iArr[4];
        iArr[13] = iArr[8] + iArr[5];
        iArr[14] = iArr[8] + iArr[6];
        iArr[15] = iArr[8] + iArr[7];
    }

    @Override
    public final void interpolate(float[] fArr) {
        int[] iArr = {(this.gridPoints & 255) - 1 & 255, (this.gridPoints & 255) - 1 & 255, (this.gridPoints & 255) - 1 & 255, (this.gridPoints & 255) - 1 & 255};
        // Unlike the 3D version, the inputs are clamped into locals and fArr is untouched until
        // the outputs are written, so only its first outputChannels entries change.
        float clampUnit = IccUtils.clampUnit(fArr[0]) * iArr[0];
        float clampUnit2 = IccUtils.clampUnit(fArr[1]) * iArr[1];
        float clampUnit3 = IccUtils.clampUnit(fArr[2]) * iArr[2];
        float clampUnit4 = IccUtils.clampUnit(fArr[3]) * iArr[3];
        int floatToInt = Conversions.floatToInt(clampUnit);
        int floatToInt2 = Conversions.floatToInt(clampUnit2);
        int floatToInt3 = Conversions.floatToInt(clampUnit3);
        int floatToInt4 = Conversions.floatToInt(clampUnit4);
        float f = clampUnit - floatToInt;
        float f2 = clampUnit2 - floatToInt2;
        float f3 = clampUnit3 - floatToInt3;
        float f4 = clampUnit4 - floatToInt4;
        int[] iArr2 = {floatToInt};
        float[] fArr2 = {f};
        // A clamped input of 1.0 on the last grid point is moved back into the last cell with
        // fraction 1, keeping the upper-corner reads inside the table.
        ClutInterpolator.clampGridIndex(iArr[0], iArr2, fArr2);
        int i = iArr2[0];
        float f5 = fArr2[0];
        int[] iArr3 = {floatToInt2};
        float[] fArr3 = {f2};
        ClutInterpolator.clampGridIndex(iArr[1], iArr3, fArr3);
        int i2 = iArr3[0];
        float f6 = fArr3[0];
        int[] iArr4 = {floatToInt3};
        float[] fArr4 = {f3};
        ClutInterpolator.clampGridIndex(iArr[2], iArr4, fArr4);
        int i3 = iArr4[0];
        float f7 = fArr4[0];
        int[] iArr5 = {floatToInt4};
        float[] fArr5 = {f4};
        ClutInterpolator.clampGridIndex(iArr[3], iArr5, fArr5);
        int i4 = iArr5[0];
        float f8 = fArr5[0];
        float f9 = 1.0f - f5;
        float f10 = 1.0f - f6;
        float f11 = 1.0f - f7;
        float f12 = 1.0f - f8;
        // Lower-corner index of the cell: each cell index times its axis stride from
        // computeOffsets.
        int i5 = (this.offsets[1] * i) + (this.offsets[2] * i2) + (this.offsets[4] * i3) + (this.offsets[8] * i4);
        // Quadrilinear weights of the 16 cell corners
        float[] fArr6 = new float[16];
        // Bit k of each weight index takes the fraction of axis k instead of its complement, which
        // matches the corner order in computeOffsets. The 16 weights sum to 1.
        fArr6[0] = f12 * f11 * f10 * f9;
        fArr6[1] = f12 * f11 * f10 * f5;
        fArr6[2] = f12 * f11 * f6 * f9;
        fArr6[3] = f12 * f11 * f6 * f5;
        fArr6[4] = f12 * f7 * f10 * f9;
        fArr6[5] = f12 * f7 * f10 * f5;
        fArr6[6] = f12 * f7 * f6 * f9;
        fArr6[7] = f12 * f7 * f6 * f5;
        fArr6[8] = f8 * f11 * f10 * f9;
        fArr6[9] = f8 * f11 * f10 * f5;
        fArr6[10] = f8 * f11 * f6 * f9;
        fArr6[11] = f8 * f11 * f6 * f5;
        fArr6[12] = f8 * f7 * f10 * f9;
        fArr6[13] = f8 * f7 * f10 * f5;
        fArr6[14] = f8 * f7 * f6 * f9;
        fArr6[15] = f8 * f7 * f6 * f5;
        for (int i6 = 0; i6 < (this.outputChannels & 255); i6++) {
            // The sum is kept in float here, where the 3D version uses double.
            float f13 = 0.0f;
            for (int i7 = 0; i7 < 16; i7++) {
                f13 += this.clut[this.offsets[i7] + i5 + i6] * fArr6[i7];
            }
            fArr[i6] = IccUtils.clampUnit(f13);
        }
    }
}
