package app.forms.engine.imaging.formats.core.lossless;

/**
 * Small integer helpers of the lossless (VP8L) encoder.
 */
final class BitMath {
	private BitMath() {
	}

	/** The number of blocks of 2^bits pixels needed to cover size pixels (size / 2^bits rounded up). */
	static int subSampleSize(int size, int bits) {
		// For example, size 10 with bits 2 gives (10 + 3) >>> 2 = 3.
		return (size + (1 << bits) - 1) >>> bits;
	}

	/** Subtracts two ARGB pixels channel by channel, each channel modulo 256. */
	static int subtractPixels(int a, int b) {
		// The bias bits above each channel absorb its borrow, so no channel takes from its
		// neighbour. The masks then drop them. For example, green 0x10 - 0x20 gives 0xf0.
		int alphaAndGreen = 0x00ff00ff + (a & 0xff00ff00) - (b & 0xff00ff00);
		int redAndBlue = 0xff00ff00 + (a & 0x00ff00ff) - (b & 0x00ff00ff);
		return (alphaAndGreen & 0xff00ff00) | (redAndBlue & 0x00ff00ff);
	}

	/**
	 * Splits a length or distance (1 or more) into its prefix code, the number of extra bits and
	 * the value of those bits: 1 and 2 are codes 0 and 1; above that, the code is twice the
	 * highest bit of value - 1 plus the bit below it, and the bits under those two are the extra
	 * bits. For example 5 gives code 4 with one extra bit of value 0.
	 */
	static void prefixEncode(int value, int[] code, int[] extraBits, int[] extraBitsValue) {
		int d = value - 1;
		if (d < 2) {
			// Values 1 and 2 give codes 0 and 1. The max keeps a value below 1 at code 0.
			code[0] = Math.max(d, 0);
			extraBits[0] = 0;
			extraBitsValue[0] = 0;
			return;
		}
		int highestBit = 31 - Integer.numberOfLeadingZeros(d);
		int secondHighestBit = (d >> (highestBit - 1)) & 1;
		extraBits[0] = highestBit - 1;
		extraBitsValue[0] = d & ((1 << extraBits[0]) - 1);
		// For example, value 8 gives d=7 (binary 111), code 5, and 1 extra bit of value 1.
		code[0] = 2 * highestBit + secondHighestBit;
	}
}
