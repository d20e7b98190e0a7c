/*
 * Maps four input channels through a four-dimensional color lookup table by quadrilinear
 * interpolation, and overwrites the pixel with the output channels. buildOffsets must run after
 * the table dimensions are set and before interpolate, because interpolate reads the flat table
 * and the offsets array inherited from ClutBase. Each input is scaled onto the grid and split into
 * a cell index and a fraction. The 16 surrounding grid entries are then blended with product
 * weights.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;


/**
 * All four inputs share one grid size, because only the single gridPoints value is stored.
 */
final class Clut4 extends ClutBase {
    public Clut4(byte inputCount, byte outputCount, byte gridSize, byte dataType) {
        super(inputCount, outputCount, gridSize, dataType);
    }

    @Override
    public final void interpolate(float[] pixel) {
        // Every axis uses the same last grid index, gridPoints - 1; the mask with 255 below reads
        // that byte as unsigned.
        byte maxIndex0 = (byte)(Conversions.toInt(gridPoints, 6) - 1);
        byte maxIndex1 = (byte)(Conversions.toInt(gridPoints, 6) - 1);
        byte maxIndex2 = (byte)(Conversions.toInt(gridPoints, 6) - 1);
        byte maxIndex3 = (byte)(Conversions.toInt(gridPoints, 6) - 1);
        // Clamping to [0,1] before scaling keeps each position within [0, maxIndex]; with 17 grid
        // points an input of 0.3 lands at 4.8.
        float pos0 = TransformFactory.clamp01(pixel[0]) * (float)(maxIndex0 & 255);
        float pos1 = TransformFactory.clamp01(pixel[1]) * (float)(maxIndex1 & 255);
        float pos2 = TransformFactory.clamp01(pixel[2]) * (float)(maxIndex2 & 255);
        float pos3 = TransformFactory.clamp01(pixel[3]) * (float)(maxIndex3 & 255);
        // The index is the lower grid point of the cell, and pos minus index is the weight toward
        // the upper point, so a position of 4.8 taken as index 4 leaves a fraction of 0.8.
        int index0 = Conversions.toInt(pos0, 13);
        int index1 = Conversions.toInt(pos1, 13);
        int index2 = Conversions.toInt(pos2, 13);
        int index3 = Conversions.toInt(pos3, 13);
        pos2 -= (float)index2;
        pos3 -= (float)index3;
        // adjustIndex takes one-element arrays so it can change both the index and the fraction
        // for its caller.
        int[] indexHolder = new int[]{index0};
        float[] fractionHolder = new float[]{pos0 - (float)index0};
        // With 17 points, an input of exactly 1.0 gives index 16 and fraction 0, which becomes
        // index 15 and fraction 1, so the upper corner stays inside the table.
        adjustIndex(maxIndex0, indexHolder, fractionHolder);
        index0 = indexHolder[0];
        pos0 = fractionHolder[0];
        indexHolder = new int[]{index1};
        fractionHolder = new float[]{pos1 - (float)index1};
        adjustIndex(maxIndex1, indexHolder, fractionHolder);
        index1 = indexHolder[0];
        pos1 = fractionHolder[0];
        indexHolder = new int[]{index2};
        fractionHolder = new float[]{pos2};
        adjustIndex(maxIndex2, indexHolder, fractionHolder);
        index2 = indexHolder[0];
        pos2 = fractionHolder[0];
        indexHolder = new int[]{index3};
        fractionHolder = new float[]{pos3};
        adjustIndex(maxIndex3, indexHolder, fractionHolder);
        index3 = indexHolder[0];
        pos3 = fractionHolder[0];
        // inverseN is the weight toward the lower grid point on axis N.
        float inverse3 = 1.0F - pos3;
        float inverse2 = 1.0F - pos2;
        float inverse1 = 1.0F - pos1;
        float inverse0 = 1.0F - pos0;
        // Input 0 takes the largest stride and input 3 the smallest, matching buildOffsets; with 3
        // outputs and 17 points the strides are 14739, 867, 51 and 3.
        int baseOffset = index0 * this.offsets[1] + index1 * this.offsets[2] + index2 * this.offsets[4] + index3 * this.offsets[8];
        // Weights of the 16 corners of the enclosing hypercube
        float[] weights = new float[16];
        // Bit 0 of the corner number picks the upper point on axis 0, bit 1 on axis 1, bit 2 on
        // axis 2 and bit 3 on axis 3, which is the same bit layout as offsets; the 16 weights sum
        // to 1.
        weights[0] = inverse3 * inverse2 * inverse1 * inverse0;
        weights[1] = inverse3 * inverse2 * inverse1 * pos0;
        weights[2] = inverse3 * inverse2 * pos1 * inverse0;
        weights[3] = inverse3 * inverse2 * pos1 * pos0;
        weights[4] = inverse3 * pos2 * inverse1 * inverse0;
        weights[5] = inverse3 * pos2 * inverse1 * pos0;
        weights[6] = inverse3 * pos2 * pos1 * inverse0;
        weights[7] = inverse3 * pos2 * pos1 * pos0;
        weights[8] = pos3 * inverse2 * inverse1 * inverse0;
        weights[9] = pos3 * inverse2 * inverse1 * pos0;
        weights[10] = pos3 * inverse2 * pos1 * inverse0;
        weights[11] = pos3 * inverse2 * pos1 * pos0;
        weights[12] = pos3 * pos2 * inverse1 * inverse0;
        weights[13] = pos3 * pos2 * inverse1 * pos0;
        weights[14] = pos3 * pos2 * pos1 * inverse0;
        weights[15] = pos3 * pos2 * pos1 * pos0;

        // All inputs were already turned into positions, so overwriting pixel in place works even
        // when outputs outnumber inputs; pixel must hold at least max(4, outputChannels) values.
        for(int channel = 0; channel < Conversions.toInt(outputChannels, 6); ++channel) {
            float sum = 0.0F;

            for(int corner = 0; corner < 16; ++corner) {
                // Output channels are interleaved at each grid point, so channel c of a corner
                // sits at baseOffset plus that corner's offset plus c.
                sum += table[this.offsets[corner] + baseOffset + channel] * weights[corner];
            }

            pixel[channel] = TransformFactory.clamp01(sum);
        }

    }

    @Override
    public final void buildOffsets() {
        // Offset k is the table distance from a cell's lower corner to the corner whose bits are
        // k, and combined corners are sums of single-axis strides; for example offsets[11] =
        // offsets[8] + offsets[2] + offsets[1].
        this.offsets = new int[16];
        this.offsets[0] = 0;
        // Stride of input 0 is outputs times gridPoints cubed, e.g. 3 * 17 * 17 * 17 = 14739.
        this.offsets[1] = Conversions.toInt(outputChannels, 6) * Conversions.toInt(gridPoints, 6) * Conversions.toInt(gridPoints, 6) * Conversions.toInt(gridPoints, 6);
        this.offsets[2] = Conversions.toInt(outputChannels, 6) * Conversions.toInt(gridPoints, 6) * Conversions.toInt(gridPoints, 6);
        this.offsets[3] = this.offsets[2] + this.offsets[1];
        this.offsets[4] = Conversions.toInt(outputChannels, 6) * Conversions.toInt(gridPoints, 6);
        this.offsets[5] = this.offsets[4] + this.offsets[1];
        this.offsets[6] = this.offsets[4] + this.offsets[2];
        this.offsets[7] = this.offsets[4] + this.offsets[3];
        this.offsets[8] = Conversions.toInt(outputChannels, 6);
        this.offsets[9] = this.offsets[8] + this.offsets[1];
        this.offsets[10] = this.offsets[8] + this.offsets[2];
        this.offsets[11] = this.offsets[8] + this.offsets[3];
        this.offsets[12] = this.offsets[8] + this.offsets[4];
        this.offsets[13] = this.offsets[8] + this.offsets[5];
        this.offsets[14] = this.offsets[8] + this.offsets[6];
        this.offsets[15] = this.offsets[8] + this.offsets[7];
    }
}
