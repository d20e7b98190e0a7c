/*
 * Keeps running statistics for one context. updateStatistics folds each signed error into a
 * magnitude sum and a weighted bias sum, halves both sums and the count at a threshold, and moves
 * whole counts of bias into a state bounded to -128..127. computeShift and getErrorCorrection then
 * read these sums.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class ArithmeticStatistics {
	private int codeRegister;
	private int interval;
	private int state;
	private int shiftCount;

	/**
	 * The count starts at 1 so the later checks and shift loop never see zero; the argument seeds
	 * only the magnitude sum.
	 */
	public ArithmeticStatistics(int swtch) {
		interval = swtch;
		codeRegister = 0;
		state = 0;
		shiftCount = 1;
	}

	public void updateStatistics(
		int decisionBit,
		int codingLine,
		int maxIntervalSize) {
		Logger2.require(shiftCount != 0, "Condition N[Q] != 0 is violated.");

		interval += MathUtils.absInt(decisionBit);
		codeRegister += decisionBit * (2 * codingLine + 1);
		Logger2.require(interval < 0x100 << 16, "Condition A[Q] < 65536 * 256 is violated.");
		Logger2.require(MathUtils.absInt(codeRegister) < 0x100 << 16, "Condition Abs(B[Q]) < 65536 * 256 is violated.");

		// halve the accumulated values once the counter reaches the reset threshold
		if (shiftCount == maxIntervalSize) {
			interval >>= 1;
			codeRegister >>= 1;
			shiftCount >>= 1;
		}

		++shiftCount;

		// Each branch moves one count's worth of bias into the state and then clamps, so the bias
		// sum always ends in (-count, 0].
		if (codeRegister <= -shiftCount) {
			codeRegister += shiftCount;

			if (state > -128) {
				state -= 1;
			}

			if (codeRegister <= -shiftCount) {
				codeRegister = -shiftCount + 1;
			}
		}
		else if (codeRegister > 0) {
			codeRegister -= shiftCount;

			if (state < 127) {
				state += 1;
			}

			if (codeRegister > 0) {
				codeRegister = 0;
			}
		}

		Logger2.require(shiftCount != 0, "Condition N[Q] != 0 is violated.");
	}

	public int getState() {
		return state;
	}

	public int getErrorCorrection(int compA) {
		if (compA != 0) {
			return 0;
		}
		else {
			// Returns -1 when 2*bias + count - 1 is negative, otherwise 0.
			return IntBits.signMask(2 * codeRegister + shiftCount - 1);
		}
	}

	public int computeShift() {
		int k = 0;
		// Finds the smallest k with count << k at least the magnitude sum; for count 4 and sum 20
		// this is 3, since 32 is the first value not below 20.
		while (shiftCount << k < interval) {
			Logger2.require(k <= 32, "Condition k <= 32 is violated.");
			++k;
		}
		return k;
	}
};
