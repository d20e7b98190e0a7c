package imaging.engine.internal.graphics.formats.common.colorconversion;

abstract class YccLookupTables extends ColorConverter {
	/** Look up tables for YCC. */
	protected int[] lookupTable;

	/**
	 * Returns the number converted to a fixed point integer.
	 * 
	 * @param n Number to convert.
	 */
	private static int toFixedPoint(double n) {
		return (int)(n * 65536 + 0.5);
	}

	/** Makes the lookup table for YCC converter. */
	@Override
	protected final void onInitialized() {
		lookupTable = new int[256 * 8];
		for (int i = 0; i <= 255; i++) {
			// Y
			lookupTable[i] = toFixedPoint(0.299) * i;
			lookupTable[i + 256] = toFixedPoint(0.587) * i;
			lookupTable[i + 512] = toFixedPoint(0.114) * i + 32768;

			// Cb
			lookupTable[i + 768] = -toFixedPoint(0.16874) * i;
			lookupTable[i + 1024] = -toFixedPoint(0.33126) * i;
			// Adds 128 in fixed point to centre Cb, plus just under one half for rounding.
			lookupTable[i + 1280] = toFixedPoint(0.5) * i + (128 << 16) + 32767;

			// Cr
			lookupTable[i + 1536] = -toFixedPoint(0.41869) * i;
			lookupTable[i + 1792] = -toFixedPoint(0.08131) * i;
		}
	}
}
