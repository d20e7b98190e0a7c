/*
 * Reads an 8-bit lookup-table tag in stream order: signature, a discarded word, channel counts,
 * grid size, a padding byte, a 3x3 matrix, input curves, the color grid, then output curves.
 * onRange then either installs the read matrix for XYZ data or replaces it with a diagonal one.
 */
package app.forms.core.graphics.icc;

// Table lookup with 8-bit input
class LutTag2 extends LutTag
{
	private float[] matrix;
	protected byte getTagIndex() { return (byte)1; }
	protected void checkSignature()
	{
		if (signature != 0x6D667431) // 'mft1'
			throw new IccException2();
	}

	private void readTable(Curve[] t, IccReader i, int u16)
	{
		// Each slot gets a new curve tag whose table is filled from readEntry with u16 entries.
		for (int n = 0; (n & 0xFF) < t.length; ++n)
			((t[(byte)n & 0xFF] = (Curve)TagType.forSignature(0x63757276))).setTable(readEntry(i, u16)); // 'curv'
	}
	/**
	 * Always 256 entries, so both curve sets have this size.
	 */
	protected int getEntryCount(IccReader reader) { return 256; }
	protected float[] readEntry(IccReader reader, int u16) { return reader.readUInt8Normalized(u16 & 0xFFFF); }
	@Override
	public final void read(IccReader reader)
	{
		signature = (int)reader.readUInt32();
		checkSignature();
		reader.readUInt32();
		inputChannels = reader.readByte();
		outputChannels = reader.readByte();
		// Number of grid points, passed to getClut before the grid data is read.
		byte u8 = reader.readByte();
		reader.readByte();
		matrix = reader.readS15Fixed16Array(9);
		int numOfEntriesL1 = getEntryCount(reader), numOfEntriesL2 = getEntryCount(reader);
		readTable(ensureCurves(), reader, numOfEntriesL1);
		Clut c = getClut(u8, getTagIndex());
		c.readTable(reader);
		readTable(ensureOutputCurves(), reader, numOfEntriesL2);
	}
	@Override
	public final void onRange(long doubleDataType, long v2)
	{
		if (doubleDataType == 0x58595A20L) // 'XYZ '
		{
			// Runs only while no input curves and no matrix exist: the curves become input curves
			// and the read matrix is installed.
			if (inputCurves == null && getMatrix() == null)
			{
				inputCurves = curves;
				curves = null;
				initMatrix(matrix);
			}
		}
		else
		{
			// For other data types the matrix becomes diagonal, scaling each channel alone by this
			// constant.
			matrix[0] = matrix[4] = matrix[8] = 1.5258789e-05F;
			matrix[1] = matrix[2] = matrix[3] = matrix[5] = matrix[6] = matrix[7] = 0;
		}
		super.onRange(doubleDataType, v2);
	}
}
