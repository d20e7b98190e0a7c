package app.forms.core.engine.impl.bits;

/*
	Shift, mask and size helpers computed from a small level number.
*/
public final class BitMath {

		@SuppressWarnings("unused")
		public BitMath() { super(); } //-- END BitMath(BitMath)

	/**
	 * For example bits 4 gives (8-4)>>1 = 2; bits of 2 or less give 3.
	 */
	public static int highShift(int bits) {
		return bits > 2 ? (8 - bits) >> 1 : 3;
	}

	/**
	 * For example bits 3 gives (7-3)>>1 = 2; bits of 1 or less give 3.
	 */
	public static int lowShift(int bits) {
		return bits > 1 ? (7 - bits) >> 1 : 3;
	}

	// Number of low-shift steps needed to reach index, past the low mask offset.
	public static int offsetIndex(int index, int bits) {
		// For example bits 3 gives shift 2 and mask 0, so index 5 yields (5+3)>>2 = 2, a ceiling
		// divide by 4.
		return (index + ((1 << lowShift(bits)) - 1 - lowMask(bits))) >> lowShift(bits);
	}

	public static int lowMask(int bits) {
		// Zero for even bits; bits 1 gives 1<<2 = 4 and bits 3 gives 1<<1 = 2.
		return ((bits&1) << ( (3 - ((bits + 1) >> 1) ) ) ) & 0x7;
	}	

	// Number of high-shift steps needed to reach index, past the high mask offset.
	public static int offsetIndexHigh(int index, int bits) {
		return (index + (((1 << highShift(bits)) - 1) - highMask(bits))) >> highShift(bits);
	} 

	/**
	 * For example bits 5 gives 8>>2 = 2; bits of 2 or less give 8.
	 */
	public static int sizeAt(int bits) {
		return (bits > 2)? (8 >> (((bits - 1) >> 1))) : 8;
	} 

	public static int span(int bits) {
		return 1 << ((7 - bits) >> 1);
	} 

	/**
	 * Zero for odd bits; bits 0 gives 1<<3 = 8, masked to 0, and bits 2 gives 1<<2 = 4.
	 */
	public static int highMask(int bits) {
		return (((~(bits)) & 1) << (3 - ((bits) >> 1))) & 0x7;
	}	

} //-- END BitMath
