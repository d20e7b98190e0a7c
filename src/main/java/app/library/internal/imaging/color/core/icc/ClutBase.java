/*
 * Holds a color lookup table and by default interpolates three input channels trilinearly through
 * it. readHeader, or readTable directly, fills the flat table from an IccDataReader. buildOffsets
 * then computes the corner offsets, and interpolate reads both. Subclasses such as Clut4 replace
 * the last two for other input counts. The last input varies fastest in the table, with the output
 * channels interleaved at each grid point.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.common.runtime.interop.system.core.MathUtils;

class ClutBase {
    /**
     * Number of input dimensions; readTable raises gridPoints to this power.
     */
    private byte inputChannels;
    protected byte outputChannels;
    /**
     * One grid size shared by every input axis.
     */
    protected byte gridPoints;
    /**
     * Sample format code that readTable switches on: 1 for 8-bit entries, 2 for 16-bit entries.
     */
    private byte data;
    protected float[] table;
    /**
     * Corner offsets set by buildOffsets, indexed by corner number.
     */
    protected int[] offsets;

    public ClutBase(byte inputCount, byte outputCount, byte gridSize, byte dataType) {
        inputChannels = inputCount;
        outputChannels = outputCount;
        gridPoints = gridSize;
        data = dataType;
        // table and offsets stay null until readTable and buildOffsets run, so interpolate needs
        // both calls first.
        table = null;
        offsets = null;
    }

    // Moves an index sitting on the last grid point down one cell with full weight
    protected static void adjustIndex(byte maxIndex, int[] index, float[] fraction) {
        // With 17 points, index 16 with fraction 0 becomes index 15 with fraction 1, which gives
        // the same value but keeps the upper corner at 16 rather than 17.
        if (index[0] == Conversions.toInt(Byte.valueOf(maxIndex), 6)) {
            --index[0];
            fraction[0] = 1.0F;
        }

    }

    public void interpolate(float[] pixel) {
        int channel;
        // Clamps every declared input in place, so pixel[0..2] are within [0,1] before scaling.
        for(channel = 0; channel < Conversions.toInt(inputChannels, 6); ++channel) {
            pixel[channel] = TransformFactory.clamp01(pixel[channel]);
        }

        byte maxIndex0 = (byte)(Conversions.toInt(gridPoints, 6) - 1);
        byte maxIndex1 = (byte)(Conversions.toInt(gridPoints, 6) - 1);
        byte maxIndex2 = (byte)(Conversions.toInt(gridPoints, 6) - 1);
        // Scales onto the grid; with 33 points an input of 0.25 gives position 8.0, and that
        // position is index 8 with fraction 0.
        float pos0 = pixel[0] * (float)(maxIndex0 & 255);
        float pos1 = pixel[1] * (float)(maxIndex1 & 255);
        float pos2 = pixel[2] * (float)(maxIndex2 & 255);
        int index0 = Conversions.toInt(pos0, 13);
        int index1 = Conversions.toInt(pos1, 13);
        int index2 = Conversions.toInt(pos2, 13);
        pos2 -= (float)index2;
        int[] indexHolder = new int[]{index0};
        float[] fractionHolder = new float[]{pos0 - (float)index0};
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
        float inverse2 = 1.0F - pos2;
        float inverse1 = 1.0F - pos1;
        float inverse0 = 1.0F - pos0;
        // offsets[1], offsets[2] and offsets[4] are the single-axis strides of inputs 0, 1 and 2.
        int baseOffset = index0 * this.offsets[1] + index1 * this.offsets[2] + index2 * this.offsets[4];
        // Weights of the 8 corners of the enclosing cube
        float[] weights = new float[8];
        // Bit 0 of the corner number picks the upper point on axis 0, bit 1 on axis 1 and bit 2 on
        // axis 2.
        weights[0] = inverse2 * inverse1 * inverse0;
        weights[1] = inverse2 * inverse1 * pos0;
        weights[2] = inverse2 * pos1 * inverse0;
        weights[3] = inverse2 * pos1 * pos0;
        weights[4] = pos2 * inverse1 * inverse0;
        weights[5] = pos2 * inverse1 * pos0;
        weights[6] = pos2 * pos1 * inverse0;
        weights[7] = pos2 * pos1 * pos0;

        for(channel = 0; channel < Conversions.toInt(outputChannels, 6); ++channel) {
            // Accumulates in double even though each product is computed in float.
            double sum = 0.0D;

            for(int corner = 0; corner < 8; ++corner) {
                sum += (double)(table[this.offsets[corner] + baseOffset + channel] * weights[corner]);
            }

            // Outputs replace the inputs in pixel, so pixel needs at least max(3, outputChannels)
            // entries.
            pixel[channel] = TransformFactory.clamp01((float)sum);
        }

    }

    public void buildOffsets() {
        this.offsets = new int[8];
        this.offsets[0] = 0;
        // Stride of input 0; with 3 outputs and 33 points it is 3 * 33 * 33 = 3267.
        this.offsets[1] = Conversions.toInt(outputChannels, 6) * Conversions.toInt(gridPoints, 6) * Conversions.toInt(gridPoints, 6);
        this.offsets[2] = Conversions.toInt(outputChannels, 6) * Conversions.toInt(gridPoints, 6);
        this.offsets[3] = this.offsets[1] + this.offsets[2];
        this.offsets[4] = Conversions.toInt(outputChannels, 6);
        this.offsets[5] = this.offsets[4] + this.offsets[1];
        this.offsets[6] = this.offsets[4] + this.offsets[2];
        // Equals offsets[4] + offsets[2] + offsets[1], the far corner of the cube.
        this.offsets[7] = this.offsets[6] + this.offsets[1];
    }

    public final void readHeader(IccDataReader dataReader) {
        // Sixteen per-axis grid sizes are read, but only the first is kept, so every axis takes
        // that size.
        byte[] gridSizes = dataReader.readBytes(16);
        data = dataReader.readByte();
        // These three bytes are read and dropped so that the table data starts right after them.
        dataReader.readBytes(3);
        gridPoints = gridSizes[0];
        // readTable depends on the gridPoints and data values set just above.
        readTable(dataReader);
    }

    public final void readTable(IccDataReader dataReader) {
        // Cell count is gridPoints to the power inputChannels, both read as unsigned; 17 points
        // and 4 inputs give 83521.
        double cells = MathUtils.power(gridPoints & 255, inputChannels & 255);
        // Checked in double so an oversized table raises ProfileFormatException before the int
        // product below could overflow; 83521 cells times 3 outputs is 250563, which passes.
        if (cells * (double)(outputChannels & 255) > (double)Integer.MAX_VALUE) {
            throw new ProfileFormatException();
        }

        int count = Conversions.toInt(cells, 14) * (outputChannels & 255);
        // data 1 reads 8-bit samples and data 2 reads 16-bit samples.
        switch(data) {
            case 1:
                table = dataReader.readNormalizedUInt8Array(count);
                break;
            case 2:
                table = dataReader.readNormalizedUInt16Array(count);
        }

    }
}
