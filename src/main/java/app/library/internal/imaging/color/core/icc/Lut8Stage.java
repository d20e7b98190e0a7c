/*
 * Reads an 'mft1' stage in file order: channel counts, grid size, nine matrix values, input
 * curves, the CLUT header, then output curves. Entry count, sample reading, CLUT precision and the
 * signature check are overridable. Here every curve has 256 entries read as normalized 8-bit
 * values.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;

class Lut8Stage extends StageBase
{
	private float[] matrixValues;
	
	protected int readEntryCount(IccDataReader reader)
	{
		return 256;
	}
	
	private void readCurves(ToneCurve[] curves, IccDataReader reader, int entryCount)
	{
		for (byte i = 0; Conversions.toInt(i, 6) < curves.length; i++)
		{
			curves[Conversions.toInt(i, 6)] = (ToneCurve)TagType.forSignature(1668641398 /* 'curv' */);
			curves[Conversions.toInt(i, 6)].setParams(readFloatBlock(reader, entryCount));
		}
	}
	
	@Override
	public final void resetFor(int colorSpace, int channelCount)
	{
		if (colorSpace == 1482250784 /* 'XYZ ' */)
		{
			// Only on the first XYZ reset do the curves read first become the input curves and the
			// stored values become the matrix, so later calls keep that setup.
			if (inCurves == null && getMatrix() == null)
			{
				this.inCurves = this.curves;
				this.curves = null;
				allocMatrix(matrixValues);
			}
		}
		else
		{
			// Other color spaces overwrite the read values with a diagonal, and no matrix is
			// allocated here.
			matrixValues[0] = matrixValues[4] = matrixValues[8] = 1f / 65536f;
			matrixValues[1] = matrixValues[2] = matrixValues[3] = matrixValues[5] = matrixValues[6] = matrixValues[7] = 0f;
		}
		
		super.resetFor(colorSpace, channelCount);
	}
	
	@Override
	public final void read(IccDataReader reader)
	{
		signature = Conversions.toInt(reader.readUInt32(), 10);
		checkHeaderTag();
		
		reader.readUInt32();
		inputChannels = reader.readByte();
		outputChannels = reader.readByte();
		
		byte gridPoints = reader.readByte();
		
		reader.readByte();
		
		matrixValues = reader.readFixed16Array(9);
		
		// Both counts are taken before any curve is read, and here neither call consumes bytes.
		// Channel counts must already be set, since allocCurves and allocClut size their arrays
		// from them.
		int inputEntryCount = readEntryCount(reader);
		int outputEntryCount = readEntryCount(reader);
		
		readCurves(allocCurves(), reader, inputEntryCount);
		allocClut(gridPoints, getClutPrecision()).readHeader(reader);
		readCurves(allocOutCurves(), reader, outputEntryCount);
	}
	
	protected float[] readFloatBlock(IccDataReader reader, int entryCount)
	{
		return reader.readNormalizedUInt8Array(Conversions.toInt(entryCount, 8));
	}
	
	protected byte getClutPrecision() { return 1; }
	
	protected void checkHeaderTag()
	{
		if (signature != 1835430961 /* 'mft1' */)
			throw new ProfileFormatException();
	}
}
