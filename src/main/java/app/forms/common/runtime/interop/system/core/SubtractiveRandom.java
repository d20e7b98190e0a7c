/*
 * Produces pseudo-random ints with a subtractive lagged generator over a 56-slot table. The
 * constructor fills and mixes the table from a seed. Each draw subtracts one table entry from
 * another, stores the result back and advances two cursors, which wrap from 55 to 1.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

@Annotation2
public class SubtractiveRandom {
	private int[] seeds = new int[56];

	private int inext;

	private int inextp;

	public SubtractiveRandom() {
		// Seeds from the current time, truncated to an int.
		this((int) System.currentTimeMillis());
	}

	public SubtractiveRandom(int Seed) {
		int num = 161803398 - Math.abs(Seed);
		int num2 = 1;
		this.seeds[55] = num;
		for (int i = 1; i < 55; i++) {
			// Stepping by 21 modulo 55 scatters the chain of differences across slots in a
			// shuffled order.
			int index = (21 * i) % 55;
			seeds[index] = num2;
			num2 = num - num2;
			if (num2 < 0) {
				num2 += 2147483647;
			}

			num = seeds[index];
		}

		// Four mixing passes subtract entries 31 slots ahead, with wraparound, keeping each entry
		// non-negative.
		for (int j = 1; j < 5; j++) {
			for (int k = 1; k < 56; k++) {
				seeds[k] -= seeds[1 + ((k + 30) % 55)];
				if (seeds[k] < 0) {
					seeds[k] += 2147483647;
				}
			}
		}

		inext = 0;
		inextp = 21;
	}

	private double nextDouble() {
		return ((double) nextInternal()) * 4.6566128752457969E-10;
	}

	private int nextInternal() {
		int loc = inext + 1;
		if (loc >= 56) {
			loc = 1;
		}

		int locp = inextp + 1;
		if (locp >= 56) {
			locp = 1;
		}

		// A negative difference is lifted by Integer.MAX_VALUE, so every stored value stays
		// non-negative.
		int val = seeds[loc] - seeds[locp];
		if (val < 0) {
			val += 2147483647;
		}

		seeds[loc] = val;
		inext = loc;
		inextp = locp;
		return val;
	}

	public int next() {
		return nextInternal();
	}

	public int nextRange(int minValue, int maxValue) {
		if (minValue > maxValue) throw new ArgumentOutOfRangeException("minValue", "Min value is greater than max value.");

		long num = (long) maxValue - (long) minValue;
		if (num <= 2147483647L) {
			// nextRange(3, 10) scales a sample below 1 by 7, so a sample of 0 yields 3.
			return (int) (nextDouble() * (double) num) + minValue;
		}

		// ranges wider than an int use a signed sample scaled onto the full range
		int num2 = nextInternal();
		int num3 = nextInternal();

		// The parity of a second draw picks the sign, and the shift and divide map the signed
		// sample onto a fraction of the range.
		if(num3 % 2 == 0) num2 = -num2;

		double num4 = (double) num2;
		num4 += 2147483646.0;
		num4 /= 4294967293.0;

		return (int) (long) (num4 * (double) num) + minValue;
	}
}
