/*
 * Computes a RIPEMD-160 digest of bytes supplied in chunks of any size, keeping each 32-bit
 * quantity in the low half of a long and masking after every addition. update gathers bytes in a
 * 64-byte buffer or passes whole 64-byte runs straight to processBlock, which packs sixteen
 * little-endian words into blockCache and calls compressBlock. compressBlock runs two independent
 * eighty-step lines through the round-step helpers, each pairing a bitwise mixing function with a
 * fixed constant, then folds both lines into the five chaining words in state. digest pads the
 * buffered tail with one set bit and the bit length, compresses once or twice and returns twenty
 * bytes built from state. digest leaves the counters as they are and state at its final values, so
 * reset is what prepares the object for another message.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.MemoryCopier;

/**
 * RIPEMD-160 message digest working on 32-bit words held in longs.
 */
public class RipeMd160Digest extends CipherTransform {
	/**
	 * Total bytes passed to update since the last reset. digest splits it into two 32-bit halves
	 * and multiplies it by 8 to write the message length in bits.
	 */
	private long byteCount;
	/**
	 * Number of bytes waiting in buffer, always 0 to 63. It grows by the same amounts as
	 * byteCount, so after each update it equals byteCount modulo 64, which digest relies on when
	 * it reads the tail back.
	 */
	private int bufferOffset;
	/**
	 * The sixteen 32-bit message words that compressBlock reads. processBlock fills it from input
	 * bytes, and digest reuses it to build the padding and length blocks.
	 */
	private long[] blockCache;
	/**
	 * The five chaining words, each kept below 2^32. compressBlock adds into them after every
	 * block and digest narrows them to the result. This array is separate from the inherited
	 * super.state that update sets.
	 */
	private long[] state;
	/**
	 * Holds the partial block that update could not yet compress; only its first bufferOffset
	 * bytes are meaningful.
	 */
	private byte[] buffer;

	/**
	 * The arrays are allocated before reset runs, because reset writes the initial chaining words
	 * into state and clears blockCache and buffer; with null arrays those writes would throw a
	 * NullPointerException.
	 */
	public RipeMd160Digest() {
		blockCache = new long[16];
		state = new long[5];
		buffer = new byte[64];
		reset();
	}

	/**
	 * One step of the right line's fourth round: adds selectIfSet of b, c and d, the message word
	 * and this round's constant into a[0], reduces modulo 2^32, rotates left by shift, adds e and
	 * reduces again, then rotates c[0] left by 10. a and c are one-element arrays so compressBlock
	 * gets both changed words back from a single call; b, d and e are plain copies.
	 */
	private void rightRound4Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		// Up to four values below 2^32 are added here, so the sum can pass 2^32; the mask on the
		// next line reduces it, for example 4294967295 plus 1 becomes 0.
		a[0] = (a[0] & 0xFFFFFFFFL) + ((selectIfSet(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) + 2053994217L);
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Runs the left and right lines over the sixteen words in blockCache and folds the
	 * results into state. leftAn/leftCn and rightAn/rightCn hold the a and c words
	 * produced by step n of each line.
	 */
	private void compressBlock() {
		// Both lines start from the same five chaining words. state is written only after both
		// lines finish, so every read here sees the values left by the previous block.
		final long[] state = this.state;
		long leftA = state[0];
		long leftB = state[1];
		long leftC = state[2];
		long leftD = state[3];
		long leftE = state[4];
		long rightA = state[0];
		long rightB = state[1];
		long rightC = state[2];
		long rightD = state[3];
		long rightE = state[4];
		// leftCell0 and leftCell1 carry the a and c words into the first step and bring back the
		// updated values. The same five cells are reloaded before each later step instead of
		// allocating new arrays.
		final long[] leftCell0 = { leftA };
		final long[] leftCell1 = { leftC };
		// Left round 1 uses xorThree with no constant and reads the block words in order 0 to 15,
		// each step with its own rotation count.
		this.leftRound1Step(leftCell0, leftB, leftCell1, leftD, leftE, this.blockCache[0], 11);
		long leftA1 = leftCell0[0];
		long leftC1 = leftCell1[0];
		// The second step replaces the e word and rotates the b word, so two more cells come into
		// use.
		final long[] leftCell2 = { leftE };
		final long[] leftCell3 = { leftB };
		this.leftRound1Step(leftCell2, leftA1, leftCell3, leftC1, leftD, this.blockCache[1], 14);
		long leftA2 = leftCell2[0];
		long leftC2 = leftCell3[0];
		// The third step replaces the original d word and rotates the a produced by the first
		// step, which is put back into leftCell0.
		final long[] leftCell4 = { leftD };
		leftCell0[0] = leftA1;
		this.leftRound1Step(leftCell4, leftA2, leftCell0, leftC2, leftC1, this.blockCache[2], 15);
		long leftA3 = leftCell4[0];
		long leftC3 = leftCell0[0];
		// From the fourth step on the pattern is fixed: the replaced word is the c produced three
		// steps earlier, the word rotated by 10 is the a produced two steps earlier, b and d are
		// the previous step's a and c, and e is the c from two steps earlier. For step 4 that is a
		// = leftC1, c = leftA2, b = leftA3, d = leftC3 and e = leftC2.
		leftCell1[0] = leftC1;
		leftCell2[0] = leftA2;
		this.leftRound1Step(leftCell1, leftA3, leftCell2, leftC3, leftC2, this.blockCache[3], 12);
		long leftA4 = leftCell1[0];
		long leftC4 = leftCell2[0];
		leftCell3[0] = leftC2;
		leftCell4[0] = leftA3;
		this.leftRound1Step(leftCell3, leftA4, leftCell4, leftC4, leftC3, this.blockCache[4], 5);
		long leftA5 = leftCell3[0];
		long leftC5 = leftCell4[0];
		leftCell0[0] = leftC3;
		leftCell1[0] = leftA4;
		this.leftRound1Step(leftCell0, leftA5, leftCell1, leftC5, leftC4, this.blockCache[5], 8);
		long leftA6 = leftCell0[0];
		long leftC6 = leftCell1[0];
		leftCell2[0] = leftC4;
		leftCell3[0] = leftA5;
		this.leftRound1Step(leftCell2, leftA6, leftCell3, leftC6, leftC5, this.blockCache[6], 7);
		long leftA7 = leftCell2[0];
		long leftC7 = leftCell3[0];
		leftCell4[0] = leftC5;
		leftCell0[0] = leftA6;
		this.leftRound1Step(leftCell4, leftA7, leftCell0, leftC7, leftC6, this.blockCache[7], 9);
		long leftA8 = leftCell4[0];
		long leftC8 = leftCell0[0];
		leftCell1[0] = leftC6;
		leftCell2[0] = leftA7;
		this.leftRound1Step(leftCell1, leftA8, leftCell2, leftC8, leftC7, this.blockCache[8], 11);
		long leftA9 = leftCell1[0];
		long leftC9 = leftCell2[0];
		leftCell3[0] = leftC7;
		leftCell4[0] = leftA8;
		this.leftRound1Step(leftCell3, leftA9, leftCell4, leftC9, leftC8, this.blockCache[9], 13);
		long leftA10 = leftCell3[0];
		long leftC10 = leftCell4[0];
		leftCell0[0] = leftC8;
		leftCell1[0] = leftA9;
		this.leftRound1Step(leftCell0, leftA10, leftCell1, leftC10, leftC9, this.blockCache[10], 14);
		long leftA11 = leftCell0[0];
		long leftC11 = leftCell1[0];
		leftCell2[0] = leftC9;
		leftCell3[0] = leftA10;
		this.leftRound1Step(leftCell2, leftA11, leftCell3, leftC11, leftC10, this.blockCache[11], 15);
		long leftA12 = leftCell2[0];
		long leftC12 = leftCell3[0];
		leftCell4[0] = leftC10;
		leftCell0[0] = leftA11;
		this.leftRound1Step(leftCell4, leftA12, leftCell0, leftC12, leftC11, this.blockCache[12], 6);
		long leftA13 = leftCell4[0];
		long leftC13 = leftCell0[0];
		leftCell1[0] = leftC11;
		leftCell2[0] = leftA12;
		this.leftRound1Step(leftCell1, leftA13, leftCell2, leftC13, leftC12, this.blockCache[13], 7);
		long leftA14 = leftCell1[0];
		long leftC14 = leftCell2[0];
		leftCell3[0] = leftC12;
		leftCell4[0] = leftA13;
		this.leftRound1Step(leftCell3, leftA14, leftCell4, leftC14, leftC13, this.blockCache[14], 9);
		long leftA15 = leftCell3[0];
		long leftC15 = leftCell4[0];
		leftCell0[0] = leftC13;
		leftCell1[0] = leftA14;
		this.leftRound1Step(leftCell0, leftA15, leftCell1, leftC15, leftC14, this.blockCache[15], 8);
		long leftA16 = leftCell0[0];
		long leftC16 = leftCell1[0];
		leftCell2[0] = leftC14;
		leftCell3[0] = leftA15;
		// Left round 2 begins: the next sixteen steps use leftRound2Step, which mixes with
		// selectIfSet and adds a constant, and they read the block words in a permuted order that
		// starts at word 7.
		this.leftRound2Step(leftCell2, leftA16, leftCell3, leftC16, leftC15, this.blockCache[7], 7);
		long leftA17 = leftCell2[0];
		long leftC17 = leftCell3[0];
		leftCell4[0] = leftC15;
		leftCell0[0] = leftA16;
		this.leftRound2Step(leftCell4, leftA17, leftCell0, leftC17, leftC16, this.blockCache[4], 6);
		long leftA18 = leftCell4[0];
		long leftC18 = leftCell0[0];
		leftCell1[0] = leftC16;
		leftCell2[0] = leftA17;
		this.leftRound2Step(leftCell1, leftA18, leftCell2, leftC18, leftC17, this.blockCache[13], 8);
		long leftA19 = leftCell1[0];
		long leftC19 = leftCell2[0];
		leftCell3[0] = leftC17;
		leftCell4[0] = leftA18;
		this.leftRound2Step(leftCell3, leftA19, leftCell4, leftC19, leftC18, this.blockCache[1], 13);
		long leftA20 = leftCell3[0];
		long leftC20 = leftCell4[0];
		leftCell0[0] = leftC18;
		leftCell1[0] = leftA19;
		this.leftRound2Step(leftCell0, leftA20, leftCell1, leftC20, leftC19, this.blockCache[10], 11);
		long leftA21 = leftCell0[0];
		long leftC21 = leftCell1[0];
		leftCell2[0] = leftC19;
		leftCell3[0] = leftA20;
		this.leftRound2Step(leftCell2, leftA21, leftCell3, leftC21, leftC20, this.blockCache[6], 9);
		long leftA22 = leftCell2[0];
		long leftC22 = leftCell3[0];
		leftCell4[0] = leftC20;
		leftCell0[0] = leftA21;
		this.leftRound2Step(leftCell4, leftA22, leftCell0, leftC22, leftC21, this.blockCache[15], 7);
		long leftA23 = leftCell4[0];
		long leftC23 = leftCell0[0];
		leftCell1[0] = leftC21;
		leftCell2[0] = leftA22;
		this.leftRound2Step(leftCell1, leftA23, leftCell2, leftC23, leftC22, this.blockCache[3], 15);
		long leftA24 = leftCell1[0];
		long leftC24 = leftCell2[0];
		leftCell3[0] = leftC22;
		leftCell4[0] = leftA23;
		this.leftRound2Step(leftCell3, leftA24, leftCell4, leftC24, leftC23, this.blockCache[12], 7);
		long leftA25 = leftCell3[0];
		long leftC25 = leftCell4[0];
		leftCell0[0] = leftC23;
		leftCell1[0] = leftA24;
		this.leftRound2Step(leftCell0, leftA25, leftCell1, leftC25, leftC24, this.blockCache[0], 12);
		long leftA26 = leftCell0[0];
		long leftC26 = leftCell1[0];
		leftCell2[0] = leftC24;
		leftCell3[0] = leftA25;
		this.leftRound2Step(leftCell2, leftA26, leftCell3, leftC26, leftC25, this.blockCache[9], 15);
		long leftA27 = leftCell2[0];
		long leftC27 = leftCell3[0];
		leftCell4[0] = leftC25;
		leftCell0[0] = leftA26;
		this.leftRound2Step(leftCell4, leftA27, leftCell0, leftC27, leftC26, this.blockCache[5], 9);
		long leftA28 = leftCell4[0];
		long leftC28 = leftCell0[0];
		leftCell1[0] = leftC26;
		leftCell2[0] = leftA27;
		this.leftRound2Step(leftCell1, leftA28, leftCell2, leftC28, leftC27, this.blockCache[2], 11);
		long leftA29 = leftCell1[0];
		long leftC29 = leftCell2[0];
		leftCell3[0] = leftC27;
		leftCell4[0] = leftA28;
		this.leftRound2Step(leftCell3, leftA29, leftCell4, leftC29, leftC28, this.blockCache[14], 7);
		long leftA30 = leftCell3[0];
		long leftC30 = leftCell4[0];
		leftCell0[0] = leftC28;
		leftCell1[0] = leftA29;
		this.leftRound2Step(leftCell0, leftA30, leftCell1, leftC30, leftC29, this.blockCache[11], 13);
		long leftA31 = leftCell0[0];
		long leftC31 = leftCell1[0];
		leftCell2[0] = leftC29;
		leftCell3[0] = leftA30;
		this.leftRound2Step(leftCell2, leftA31, leftCell3, leftC31, leftC30, this.blockCache[8], 12);
		long leftA32 = leftCell2[0];
		long leftC32 = leftCell3[0];
		leftCell4[0] = leftC30;
		leftCell0[0] = leftA31;
		// Left round 3 uses orNotXor with its own constant; its word order starts at word 3.
		this.leftRound3Step(leftCell4, leftA32, leftCell0, leftC32, leftC31, this.blockCache[3], 11);
		long leftA33 = leftCell4[0];
		long leftC33 = leftCell0[0];
		leftCell1[0] = leftC31;
		leftCell2[0] = leftA32;
		this.leftRound3Step(leftCell1, leftA33, leftCell2, leftC33, leftC32, this.blockCache[10], 13);
		long leftA34 = leftCell1[0];
		long leftC34 = leftCell2[0];
		leftCell3[0] = leftC32;
		leftCell4[0] = leftA33;
		this.leftRound3Step(leftCell3, leftA34, leftCell4, leftC34, leftC33, this.blockCache[14], 6);
		long leftA35 = leftCell3[0];
		long leftC35 = leftCell4[0];
		leftCell0[0] = leftC33;
		leftCell1[0] = leftA34;
		this.leftRound3Step(leftCell0, leftA35, leftCell1, leftC35, leftC34, this.blockCache[4], 7);
		long leftA36 = leftCell0[0];
		long leftC36 = leftCell1[0];
		leftCell2[0] = leftC34;
		leftCell3[0] = leftA35;
		this.leftRound3Step(leftCell2, leftA36, leftCell3, leftC36, leftC35, this.blockCache[9], 14);
		long leftA37 = leftCell2[0];
		long leftC37 = leftCell3[0];
		leftCell4[0] = leftC35;
		leftCell0[0] = leftA36;
		this.leftRound3Step(leftCell4, leftA37, leftCell0, leftC37, leftC36, this.blockCache[15], 9);
		long leftA38 = leftCell4[0];
		long leftC38 = leftCell0[0];
		leftCell1[0] = leftC36;
		leftCell2[0] = leftA37;
		this.leftRound3Step(leftCell1, leftA38, leftCell2, leftC38, leftC37, this.blockCache[8], 13);
		long leftA39 = leftCell1[0];
		long leftC39 = leftCell2[0];
		leftCell3[0] = leftC37;
		leftCell4[0] = leftA38;
		this.leftRound3Step(leftCell3, leftA39, leftCell4, leftC39, leftC38, this.blockCache[1], 15);
		long leftA40 = leftCell3[0];
		long leftC40 = leftCell4[0];
		leftCell0[0] = leftC38;
		leftCell1[0] = leftA39;
		this.leftRound3Step(leftCell0, leftA40, leftCell1, leftC40, leftC39, this.blockCache[2], 14);
		long leftA41 = leftCell0[0];
		long leftC41 = leftCell1[0];
		leftCell2[0] = leftC39;
		leftCell3[0] = leftA40;
		this.leftRound3Step(leftCell2, leftA41, leftCell3, leftC41, leftC40, this.blockCache[7], 8);
		long leftA42 = leftCell2[0];
		long leftC42 = leftCell3[0];
		leftCell4[0] = leftC40;
		leftCell0[0] = leftA41;
		this.leftRound3Step(leftCell4, leftA42, leftCell0, leftC42, leftC41, this.blockCache[0], 13);
		long leftA43 = leftCell4[0];
		long leftC43 = leftCell0[0];
		leftCell1[0] = leftC41;
		leftCell2[0] = leftA42;
		this.leftRound3Step(leftCell1, leftA43, leftCell2, leftC43, leftC42, this.blockCache[6], 6);
		long leftA44 = leftCell1[0];
		long leftC44 = leftCell2[0];
		leftCell3[0] = leftC42;
		leftCell4[0] = leftA43;
		this.leftRound3Step(leftCell3, leftA44, leftCell4, leftC44, leftC43, this.blockCache[13], 5);
		long leftA45 = leftCell3[0];
		long leftC45 = leftCell4[0];
		leftCell0[0] = leftC43;
		leftCell1[0] = leftA44;
		this.leftRound3Step(leftCell0, leftA45, leftCell1, leftC45, leftC44, this.blockCache[11], 12);
		long leftA46 = leftCell0[0];
		long leftC46 = leftCell1[0];
		leftCell2[0] = leftC44;
		leftCell3[0] = leftA45;
		this.leftRound3Step(leftCell2, leftA46, leftCell3, leftC46, leftC45, this.blockCache[5], 7);
		long leftA47 = leftCell2[0];
		long leftC47 = leftCell3[0];
		leftCell4[0] = leftC45;
		leftCell0[0] = leftA46;
		this.leftRound3Step(leftCell4, leftA47, leftCell0, leftC47, leftC46, this.blockCache[12], 5);
		long leftA48 = leftCell4[0];
		long leftC48 = leftCell0[0];
		leftCell1[0] = leftC46;
		leftCell2[0] = leftA47;
		// Left round 4 uses selectIfClear with its own constant; its word order starts at word 1.
		this.leftRound4Step(leftCell1, leftA48, leftCell2, leftC48, leftC47, this.blockCache[1], 11);
		long leftA49 = leftCell1[0];
		long leftC49 = leftCell2[0];
		leftCell3[0] = leftC47;
		leftCell4[0] = leftA48;
		this.leftRound4Step(leftCell3, leftA49, leftCell4, leftC49, leftC48, this.blockCache[9], 12);
		long leftA50 = leftCell3[0];
		long leftC50 = leftCell4[0];
		leftCell0[0] = leftC48;
		leftCell1[0] = leftA49;
		this.leftRound4Step(leftCell0, leftA50, leftCell1, leftC50, leftC49, this.blockCache[11], 14);
		long leftA51 = leftCell0[0];
		long leftC51 = leftCell1[0];
		leftCell2[0] = leftC49;
		leftCell3[0] = leftA50;
		this.leftRound4Step(leftCell2, leftA51, leftCell3, leftC51, leftC50, this.blockCache[10], 15);
		long leftA52 = leftCell2[0];
		long leftC52 = leftCell3[0];
		leftCell4[0] = leftC50;
		leftCell0[0] = leftA51;
		this.leftRound4Step(leftCell4, leftA52, leftCell0, leftC52, leftC51, this.blockCache[0], 14);
		long leftA53 = leftCell4[0];
		long leftC53 = leftCell0[0];
		leftCell1[0] = leftC51;
		leftCell2[0] = leftA52;
		this.leftRound4Step(leftCell1, leftA53, leftCell2, leftC53, leftC52, this.blockCache[8], 15);
		long leftA54 = leftCell1[0];
		long leftC54 = leftCell2[0];
		leftCell3[0] = leftC52;
		leftCell4[0] = leftA53;
		this.leftRound4Step(leftCell3, leftA54, leftCell4, leftC54, leftC53, this.blockCache[12], 9);
		long leftA55 = leftCell3[0];
		long leftC55 = leftCell4[0];
		leftCell0[0] = leftC53;
		leftCell1[0] = leftA54;
		this.leftRound4Step(leftCell0, leftA55, leftCell1, leftC55, leftC54, this.blockCache[4], 8);
		long leftA56 = leftCell0[0];
		long leftC56 = leftCell1[0];
		leftCell2[0] = leftC54;
		leftCell3[0] = leftA55;
		this.leftRound4Step(leftCell2, leftA56, leftCell3, leftC56, leftC55, this.blockCache[13], 9);
		long leftA57 = leftCell2[0];
		long leftC57 = leftCell3[0];
		leftCell4[0] = leftC55;
		leftCell0[0] = leftA56;
		this.leftRound4Step(leftCell4, leftA57, leftCell0, leftC57, leftC56, this.blockCache[3], 14);
		long leftA58 = leftCell4[0];
		long leftC58 = leftCell0[0];
		leftCell1[0] = leftC56;
		leftCell2[0] = leftA57;
		this.leftRound4Step(leftCell1, leftA58, leftCell2, leftC58, leftC57, this.blockCache[7], 5);
		long leftA59 = leftCell1[0];
		long leftC59 = leftCell2[0];
		leftCell3[0] = leftC57;
		leftCell4[0] = leftA58;
		this.leftRound4Step(leftCell3, leftA59, leftCell4, leftC59, leftC58, this.blockCache[15], 6);
		long leftA60 = leftCell3[0];
		long leftC60 = leftCell4[0];
		leftCell0[0] = leftC58;
		leftCell1[0] = leftA59;
		this.leftRound4Step(leftCell0, leftA60, leftCell1, leftC60, leftC59, this.blockCache[14], 8);
		long leftA61 = leftCell0[0];
		long leftC61 = leftCell1[0];
		leftCell2[0] = leftC59;
		leftCell3[0] = leftA60;
		this.leftRound4Step(leftCell2, leftA61, leftCell3, leftC61, leftC60, this.blockCache[5], 6);
		long leftA62 = leftCell2[0];
		long leftC62 = leftCell3[0];
		leftCell4[0] = leftC60;
		leftCell0[0] = leftA61;
		this.leftRound4Step(leftCell4, leftA62, leftCell0, leftC62, leftC61, this.blockCache[6], 5);
		long leftA63 = leftCell4[0];
		long leftC63 = leftCell0[0];
		leftCell1[0] = leftC61;
		leftCell2[0] = leftA62;
		this.leftRound4Step(leftCell1, leftA63, leftCell2, leftC63, leftC62, this.blockCache[2], 12);
		long leftA64 = leftCell1[0];
		long leftC64 = leftCell2[0];
		leftCell3[0] = leftC62;
		leftCell4[0] = leftA63;
		// Left round 5 uses xorOrNot with its own constant. After its sixteenth step leftA79,
		// leftA80, leftC78, leftC79 and leftC80 are the left-line words the final combination
		// reads.
		this.leftRound5Step(leftCell3, leftA64, leftCell4, leftC64, leftC63, this.blockCache[4], 9);
		long leftA65 = leftCell3[0];
		long leftC65 = leftCell4[0];
		leftCell0[0] = leftC63;
		leftCell1[0] = leftA64;
		this.leftRound5Step(leftCell0, leftA65, leftCell1, leftC65, leftC64, this.blockCache[0], 15);
		long leftA66 = leftCell0[0];
		long leftC66 = leftCell1[0];
		leftCell2[0] = leftC64;
		leftCell3[0] = leftA65;
		this.leftRound5Step(leftCell2, leftA66, leftCell3, leftC66, leftC65, this.blockCache[5], 5);
		long leftA67 = leftCell2[0];
		long leftC67 = leftCell3[0];
		leftCell4[0] = leftC65;
		leftCell0[0] = leftA66;
		this.leftRound5Step(leftCell4, leftA67, leftCell0, leftC67, leftC66, this.blockCache[9], 11);
		long leftA68 = leftCell4[0];
		long leftC68 = leftCell0[0];
		leftCell1[0] = leftC66;
		leftCell2[0] = leftA67;
		this.leftRound5Step(leftCell1, leftA68, leftCell2, leftC68, leftC67, this.blockCache[7], 6);
		long leftA69 = leftCell1[0];
		long leftC69 = leftCell2[0];
		leftCell3[0] = leftC67;
		leftCell4[0] = leftA68;
		this.leftRound5Step(leftCell3, leftA69, leftCell4, leftC69, leftC68, this.blockCache[12], 8);
		long leftA70 = leftCell3[0];
		long leftC70 = leftCell4[0];
		leftCell0[0] = leftC68;
		leftCell1[0] = leftA69;
		this.leftRound5Step(leftCell0, leftA70, leftCell1, leftC70, leftC69, this.blockCache[2], 13);
		long leftA71 = leftCell0[0];
		long leftC71 = leftCell1[0];
		leftCell2[0] = leftC69;
		leftCell3[0] = leftA70;
		this.leftRound5Step(leftCell2, leftA71, leftCell3, leftC71, leftC70, this.blockCache[10], 12);
		long leftA72 = leftCell2[0];
		long leftC72 = leftCell3[0];
		leftCell4[0] = leftC70;
		leftCell0[0] = leftA71;
		this.leftRound5Step(leftCell4, leftA72, leftCell0, leftC72, leftC71, this.blockCache[14], 5);
		long leftA73 = leftCell4[0];
		long leftC73 = leftCell0[0];
		leftCell1[0] = leftC71;
		leftCell2[0] = leftA72;
		this.leftRound5Step(leftCell1, leftA73, leftCell2, leftC73, leftC72, this.blockCache[1], 12);
		long leftA74 = leftCell1[0];
		long leftC74 = leftCell2[0];
		leftCell3[0] = leftC72;
		leftCell4[0] = leftA73;
		this.leftRound5Step(leftCell3, leftA74, leftCell4, leftC74, leftC73, this.blockCache[3], 13);
		long leftA75 = leftCell3[0];
		long leftC75 = leftCell4[0];
		leftCell0[0] = leftC73;
		leftCell1[0] = leftA74;
		this.leftRound5Step(leftCell0, leftA75, leftCell1, leftC75, leftC74, this.blockCache[8], 14);
		long leftA76 = leftCell0[0];
		long leftC76 = leftCell1[0];
		leftCell2[0] = leftC74;
		leftCell3[0] = leftA75;
		this.leftRound5Step(leftCell2, leftA76, leftCell3, leftC76, leftC75, this.blockCache[11], 11);
		long leftA77 = leftCell2[0];
		long leftC77 = leftCell3[0];
		leftCell4[0] = leftC75;
		leftCell0[0] = leftA76;
		this.leftRound5Step(leftCell4, leftA77, leftCell0, leftC77, leftC76, this.blockCache[6], 8);
		long leftA78 = leftCell4[0];
		long leftC78 = leftCell0[0];
		leftCell1[0] = leftC76;
		leftCell2[0] = leftA77;
		this.leftRound5Step(leftCell1, leftA78, leftCell2, leftC78, leftC77, this.blockCache[15], 5);
		long leftA79 = leftCell1[0];
		long leftC79 = leftCell2[0];
		leftCell3[0] = leftC77;
		leftCell4[0] = leftA78;
		this.leftRound5Step(leftCell3, leftA79, leftCell4, leftC79, leftC78, this.blockCache[13], 6);
		long leftA80 = leftCell3[0];
		long leftC80 = leftCell4[0];
		// The right line starts again from the original chaining values in rightA to rightE and
		// follows the same cell pattern, but uses the mixing functions in reverse round order,
		// xorOrNot first and xorThree last, with its own constants and a word order that starts at
		// word 5. It reads no left-line word, so the two lines meet only in the combination after
		// both finish.
		final long[] rightCell0 = { rightA };
		final long[] rightCell1 = { rightC };
		this.rightRound1Step(rightCell0, rightB, rightCell1, rightD, rightE, this.blockCache[5], 8);
		long rightA1 = rightCell0[0];
		long rightC1 = rightCell1[0];
		final long[] rightCell2 = { rightE };
		final long[] rightCell3 = { rightB };
		this.rightRound1Step(rightCell2, rightA1, rightCell3, rightC1, rightD, this.blockCache[14], 9);
		long rightA2 = rightCell2[0];
		long rightC2 = rightCell3[0];
		final long[] rightCell4 = { rightD };
		rightCell0[0] = rightA1;
		this.rightRound1Step(rightCell4, rightA2, rightCell0, rightC2, rightC1, this.blockCache[7], 9);
		long rightA3 = rightCell4[0];
		long rightC3 = rightCell0[0];
		rightCell1[0] = rightC1;
		rightCell2[0] = rightA2;
		this.rightRound1Step(rightCell1, rightA3, rightCell2, rightC3, rightC2, this.blockCache[0], 11);
		long rightA4 = rightCell1[0];
		long rightC4 = rightCell2[0];
		rightCell3[0] = rightC2;
		rightCell4[0] = rightA3;
		this.rightRound1Step(rightCell3, rightA4, rightCell4, rightC4, rightC3, this.blockCache[9], 13);
		long rightA5 = rightCell3[0];
		long rightC5 = rightCell4[0];
		rightCell0[0] = rightC3;
		rightCell1[0] = rightA4;
		this.rightRound1Step(rightCell0, rightA5, rightCell1, rightC5, rightC4, this.blockCache[2], 15);
		long rightA6 = rightCell0[0];
		long rightC6 = rightCell1[0];
		rightCell2[0] = rightC4;
		rightCell3[0] = rightA5;
		this.rightRound1Step(rightCell2, rightA6, rightCell3, rightC6, rightC5, this.blockCache[11], 15);
		long rightA7 = rightCell2[0];
		long rightC7 = rightCell3[0];
		rightCell4[0] = rightC5;
		rightCell0[0] = rightA6;
		this.rightRound1Step(rightCell4, rightA7, rightCell0, rightC7, rightC6, this.blockCache[4], 5);
		long rightA8 = rightCell4[0];
		long rightC8 = rightCell0[0];
		rightCell1[0] = rightC6;
		rightCell2[0] = rightA7;
		this.rightRound1Step(rightCell1, rightA8, rightCell2, rightC8, rightC7, this.blockCache[13], 7);
		long rightA9 = rightCell1[0];
		long rightC9 = rightCell2[0];
		rightCell3[0] = rightC7;
		rightCell4[0] = rightA8;
		this.rightRound1Step(rightCell3, rightA9, rightCell4, rightC9, rightC8, this.blockCache[6], 7);
		long rightA10 = rightCell3[0];
		long rightC10 = rightCell4[0];
		rightCell0[0] = rightC8;
		rightCell1[0] = rightA9;
		this.rightRound1Step(rightCell0, rightA10, rightCell1, rightC10, rightC9, this.blockCache[15], 8);
		long rightA11 = rightCell0[0];
		long rightC11 = rightCell1[0];
		rightCell2[0] = rightC9;
		rightCell3[0] = rightA10;
		this.rightRound1Step(rightCell2, rightA11, rightCell3, rightC11, rightC10, this.blockCache[8], 11);
		long rightA12 = rightCell2[0];
		long rightC12 = rightCell3[0];
		rightCell4[0] = rightC10;
		rightCell0[0] = rightA11;
		this.rightRound1Step(rightCell4, rightA12, rightCell0, rightC12, rightC11, this.blockCache[1], 14);
		long rightA13 = rightCell4[0];
		long rightC13 = rightCell0[0];
		rightCell1[0] = rightC11;
		rightCell2[0] = rightA12;
		this.rightRound1Step(rightCell1, rightA13, rightCell2, rightC13, rightC12, this.blockCache[10], 14);
		long rightA14 = rightCell1[0];
		long rightC14 = rightCell2[0];
		rightCell3[0] = rightC12;
		rightCell4[0] = rightA13;
		this.rightRound1Step(rightCell3, rightA14, rightCell4, rightC14, rightC13, this.blockCache[3], 12);
		long rightA15 = rightCell3[0];
		long rightC15 = rightCell4[0];
		rightCell0[0] = rightC13;
		rightCell1[0] = rightA14;
		this.rightRound1Step(rightCell0, rightA15, rightCell1, rightC15, rightC14, this.blockCache[12], 6);
		long rightA16 = rightCell0[0];
		long rightC16 = rightCell1[0];
		rightCell2[0] = rightC14;
		rightCell3[0] = rightA15;
		// Right round 2 uses selectIfClear with the right line's second constant; its word order
		// starts at word 6.
		this.rightRound2Step(rightCell2, rightA16, rightCell3, rightC16, rightC15, this.blockCache[6], 9);
		long rightA17 = rightCell2[0];
		long rightC17 = rightCell3[0];
		rightCell4[0] = rightC15;
		rightCell0[0] = rightA16;
		this.rightRound2Step(rightCell4, rightA17, rightCell0, rightC17, rightC16, this.blockCache[11], 13);
		long rightA18 = rightCell4[0];
		long rightC18 = rightCell0[0];
		rightCell1[0] = rightC16;
		rightCell2[0] = rightA17;
		this.rightRound2Step(rightCell1, rightA18, rightCell2, rightC18, rightC17, this.blockCache[3], 15);
		long rightA19 = rightCell1[0];
		long rightC19 = rightCell2[0];
		rightCell3[0] = rightC17;
		rightCell4[0] = rightA18;
		this.rightRound2Step(rightCell3, rightA19, rightCell4, rightC19, rightC18, this.blockCache[7], 7);
		long rightA20 = rightCell3[0];
		long rightC20 = rightCell4[0];
		rightCell0[0] = rightC18;
		rightCell1[0] = rightA19;
		this.rightRound2Step(rightCell0, rightA20, rightCell1, rightC20, rightC19, this.blockCache[0], 12);
		long rightA21 = rightCell0[0];
		long rightC21 = rightCell1[0];
		rightCell2[0] = rightC19;
		rightCell3[0] = rightA20;
		this.rightRound2Step(rightCell2, rightA21, rightCell3, rightC21, rightC20, this.blockCache[13], 8);
		long rightA22 = rightCell2[0];
		long rightC22 = rightCell3[0];
		rightCell4[0] = rightC20;
		rightCell0[0] = rightA21;
		this.rightRound2Step(rightCell4, rightA22, rightCell0, rightC22, rightC21, this.blockCache[5], 9);
		long rightA23 = rightCell4[0];
		long rightC23 = rightCell0[0];
		rightCell1[0] = rightC21;
		rightCell2[0] = rightA22;
		this.rightRound2Step(rightCell1, rightA23, rightCell2, rightC23, rightC22, this.blockCache[10], 11);
		long rightA24 = rightCell1[0];
		long rightC24 = rightCell2[0];
		rightCell3[0] = rightC22;
		rightCell4[0] = rightA23;
		this.rightRound2Step(rightCell3, rightA24, rightCell4, rightC24, rightC23, this.blockCache[14], 7);
		long rightA25 = rightCell3[0];
		long rightC25 = rightCell4[0];
		rightCell0[0] = rightC23;
		rightCell1[0] = rightA24;
		this.rightRound2Step(rightCell0, rightA25, rightCell1, rightC25, rightC24, this.blockCache[15], 7);
		long rightA26 = rightCell0[0];
		long rightC26 = rightCell1[0];
		rightCell2[0] = rightC24;
		rightCell3[0] = rightA25;
		this.rightRound2Step(rightCell2, rightA26, rightCell3, rightC26, rightC25, this.blockCache[8], 12);
		long rightA27 = rightCell2[0];
		long rightC27 = rightCell3[0];
		rightCell4[0] = rightC25;
		rightCell0[0] = rightA26;
		this.rightRound2Step(rightCell4, rightA27, rightCell0, rightC27, rightC26, this.blockCache[12], 7);
		long rightA28 = rightCell4[0];
		long rightC28 = rightCell0[0];
		rightCell1[0] = rightC26;
		rightCell2[0] = rightA27;
		this.rightRound2Step(rightCell1, rightA28, rightCell2, rightC28, rightC27, this.blockCache[4], 6);
		long rightA29 = rightCell1[0];
		long rightC29 = rightCell2[0];
		rightCell3[0] = rightC27;
		rightCell4[0] = rightA28;
		this.rightRound2Step(rightCell3, rightA29, rightCell4, rightC29, rightC28, this.blockCache[9], 15);
		long rightA30 = rightCell3[0];
		long rightC30 = rightCell4[0];
		rightCell0[0] = rightC28;
		rightCell1[0] = rightA29;
		this.rightRound2Step(rightCell0, rightA30, rightCell1, rightC30, rightC29, this.blockCache[1], 13);
		long rightA31 = rightCell0[0];
		long rightC31 = rightCell1[0];
		rightCell2[0] = rightC29;
		rightCell3[0] = rightA30;
		this.rightRound2Step(rightCell2, rightA31, rightCell3, rightC31, rightC30, this.blockCache[2], 11);
		long rightA32 = rightCell2[0];
		long rightC32 = rightCell3[0];
		rightCell4[0] = rightC30;
		rightCell0[0] = rightA31;
		// Right round 3 uses orNotXor with the right line's third constant; its word order starts
		// at word 15.
		this.rightRound3Step(rightCell4, rightA32, rightCell0, rightC32, rightC31, this.blockCache[15], 9);
		long rightA33 = rightCell4[0];
		long rightC33 = rightCell0[0];
		rightCell1[0] = rightC31;
		rightCell2[0] = rightA32;
		this.rightRound3Step(rightCell1, rightA33, rightCell2, rightC33, rightC32, this.blockCache[5], 7);
		long rightA34 = rightCell1[0];
		long rightC34 = rightCell2[0];
		rightCell3[0] = rightC32;
		rightCell4[0] = rightA33;
		this.rightRound3Step(rightCell3, rightA34, rightCell4, rightC34, rightC33, this.blockCache[1], 15);
		long rightA35 = rightCell3[0];
		long rightC35 = rightCell4[0];
		rightCell0[0] = rightC33;
		rightCell1[0] = rightA34;
		this.rightRound3Step(rightCell0, rightA35, rightCell1, rightC35, rightC34, this.blockCache[3], 11);
		long rightA36 = rightCell0[0];
		long rightC36 = rightCell1[0];
		rightCell2[0] = rightC34;
		rightCell3[0] = rightA35;
		this.rightRound3Step(rightCell2, rightA36, rightCell3, rightC36, rightC35, this.blockCache[7], 8);
		long rightA37 = rightCell2[0];
		long rightC37 = rightCell3[0];
		rightCell4[0] = rightC35;
		rightCell0[0] = rightA36;
		this.rightRound3Step(rightCell4, rightA37, rightCell0, rightC37, rightC36, this.blockCache[14], 6);
		long rightA38 = rightCell4[0];
		long rightC38 = rightCell0[0];
		rightCell1[0] = rightC36;
		rightCell2[0] = rightA37;
		this.rightRound3Step(rightCell1, rightA38, rightCell2, rightC38, rightC37, this.blockCache[6], 6);
		long rightA39 = rightCell1[0];
		long rightC39 = rightCell2[0];
		rightCell3[0] = rightC37;
		rightCell4[0] = rightA38;
		this.rightRound3Step(rightCell3, rightA39, rightCell4, rightC39, rightC38, this.blockCache[9], 14);
		long rightA40 = rightCell3[0];
		long rightC40 = rightCell4[0];
		rightCell0[0] = rightC38;
		rightCell1[0] = rightA39;
		this.rightRound3Step(rightCell0, rightA40, rightCell1, rightC40, rightC39, this.blockCache[11], 12);
		long rightA41 = rightCell0[0];
		long rightC41 = rightCell1[0];
		rightCell2[0] = rightC39;
		rightCell3[0] = rightA40;
		this.rightRound3Step(rightCell2, rightA41, rightCell3, rightC41, rightC40, this.blockCache[8], 13);
		long rightA42 = rightCell2[0];
		long rightC42 = rightCell3[0];
		rightCell4[0] = rightC40;
		rightCell0[0] = rightA41;
		this.rightRound3Step(rightCell4, rightA42, rightCell0, rightC42, rightC41, this.blockCache[12], 5);
		long rightA43 = rightCell4[0];
		long rightC43 = rightCell0[0];
		rightCell1[0] = rightC41;
		rightCell2[0] = rightA42;
		this.rightRound3Step(rightCell1, rightA43, rightCell2, rightC43, rightC42, this.blockCache[2], 14);
		long rightA44 = rightCell1[0];
		long rightC44 = rightCell2[0];
		rightCell3[0] = rightC42;
		rightCell4[0] = rightA43;
		this.rightRound3Step(rightCell3, rightA44, rightCell4, rightC44, rightC43, this.blockCache[10], 13);
		long rightA45 = rightCell3[0];
		long rightC45 = rightCell4[0];
		rightCell0[0] = rightC43;
		rightCell1[0] = rightA44;
		this.rightRound3Step(rightCell0, rightA45, rightCell1, rightC45, rightC44, this.blockCache[0], 13);
		long rightA46 = rightCell0[0];
		long rightC46 = rightCell1[0];
		rightCell2[0] = rightC44;
		rightCell3[0] = rightA45;
		this.rightRound3Step(rightCell2, rightA46, rightCell3, rightC46, rightC45, this.blockCache[4], 7);
		long rightA47 = rightCell2[0];
		long rightC47 = rightCell3[0];
		rightCell4[0] = rightC45;
		rightCell0[0] = rightA46;
		this.rightRound3Step(rightCell4, rightA47, rightCell0, rightC47, rightC46, this.blockCache[13], 5);
		long rightA48 = rightCell4[0];
		long rightC48 = rightCell0[0];
		rightCell1[0] = rightC46;
		rightCell2[0] = rightA47;
		// Right round 4 goes through rightRound4Step, which uses selectIfSet; its word order
		// starts at word 8.
		this.rightRound4Step(rightCell1, rightA48, rightCell2, rightC48, rightC47, this.blockCache[8], 15);
		long rightA49 = rightCell1[0];
		long rightC49 = rightCell2[0];
		rightCell3[0] = rightC47;
		rightCell4[0] = rightA48;
		this.rightRound4Step(rightCell3, rightA49, rightCell4, rightC49, rightC48, this.blockCache[6], 5);
		long rightA50 = rightCell3[0];
		long rightC50 = rightCell4[0];
		rightCell0[0] = rightC48;
		rightCell1[0] = rightA49;
		this.rightRound4Step(rightCell0, rightA50, rightCell1, rightC50, rightC49, this.blockCache[4], 8);
		long rightA51 = rightCell0[0];
		long rightC51 = rightCell1[0];
		rightCell2[0] = rightC49;
		rightCell3[0] = rightA50;
		this.rightRound4Step(rightCell2, rightA51, rightCell3, rightC51, rightC50, this.blockCache[1], 11);
		long rightA52 = rightCell2[0];
		long rightC52 = rightCell3[0];
		rightCell4[0] = rightC50;
		rightCell0[0] = rightA51;
		this.rightRound4Step(rightCell4, rightA52, rightCell0, rightC52, rightC51, this.blockCache[3], 14);
		long rightA53 = rightCell4[0];
		long rightC53 = rightCell0[0];
		rightCell1[0] = rightC51;
		rightCell2[0] = rightA52;
		this.rightRound4Step(rightCell1, rightA53, rightCell2, rightC53, rightC52, this.blockCache[11], 14);
		long rightA54 = rightCell1[0];
		long rightC54 = rightCell2[0];
		rightCell3[0] = rightC52;
		rightCell4[0] = rightA53;
		this.rightRound4Step(rightCell3, rightA54, rightCell4, rightC54, rightC53, this.blockCache[15], 6);
		long rightA55 = rightCell3[0];
		long rightC55 = rightCell4[0];
		rightCell0[0] = rightC53;
		rightCell1[0] = rightA54;
		this.rightRound4Step(rightCell0, rightA55, rightCell1, rightC55, rightC54, this.blockCache[0], 14);
		long rightA56 = rightCell0[0];
		long rightC56 = rightCell1[0];
		rightCell2[0] = rightC54;
		rightCell3[0] = rightA55;
		this.rightRound4Step(rightCell2, rightA56, rightCell3, rightC56, rightC55, this.blockCache[5], 6);
		long rightA57 = rightCell2[0];
		long rightC57 = rightCell3[0];
		rightCell4[0] = rightC55;
		rightCell0[0] = rightA56;
		this.rightRound4Step(rightCell4, rightA57, rightCell0, rightC57, rightC56, this.blockCache[12], 9);
		long rightA58 = rightCell4[0];
		long rightC58 = rightCell0[0];
		rightCell1[0] = rightC56;
		rightCell2[0] = rightA57;
		this.rightRound4Step(rightCell1, rightA58, rightCell2, rightC58, rightC57, this.blockCache[2], 12);
		long rightA59 = rightCell1[0];
		long rightC59 = rightCell2[0];
		rightCell3[0] = rightC57;
		rightCell4[0] = rightA58;
		this.rightRound4Step(rightCell3, rightA59, rightCell4, rightC59, rightC58, this.blockCache[13], 9);
		long rightA60 = rightCell3[0];
		long rightC60 = rightCell4[0];
		rightCell0[0] = rightC58;
		rightCell1[0] = rightA59;
		this.rightRound4Step(rightCell0, rightA60, rightCell1, rightC60, rightC59, this.blockCache[9], 12);
		long rightA61 = rightCell0[0];
		long rightC61 = rightCell1[0];
		rightCell2[0] = rightC59;
		rightCell3[0] = rightA60;
		this.rightRound4Step(rightCell2, rightA61, rightCell3, rightC61, rightC60, this.blockCache[7], 5);
		long rightA62 = rightCell2[0];
		long rightC62 = rightCell3[0];
		rightCell4[0] = rightC60;
		rightCell0[0] = rightA61;
		this.rightRound4Step(rightCell4, rightA62, rightCell0, rightC62, rightC61, this.blockCache[10], 15);
		long rightA63 = rightCell4[0];
		long rightC63 = rightCell0[0];
		rightCell1[0] = rightC61;
		rightCell2[0] = rightA62;
		this.rightRound4Step(rightCell1, rightA63, rightCell2, rightC63, rightC62, this.blockCache[14], 8);
		long rightA64 = rightCell1[0];
		long rightC64 = rightCell2[0];
		rightCell3[0] = rightC62;
		rightCell4[0] = rightA63;
		// Right round 5 uses xorThree and adds no constant, the same arithmetic as left round 1;
		// its word order starts at word 12.
		this.rightRound5Step(rightCell3, rightA64, rightCell4, rightC64, rightC63, this.blockCache[12], 8);
		long rightA65 = rightCell3[0];
		long rightC65 = rightCell4[0];
		rightCell0[0] = rightC63;
		rightCell1[0] = rightA64;
		this.rightRound5Step(rightCell0, rightA65, rightCell1, rightC65, rightC64, this.blockCache[15], 5);
		long rightA66 = rightCell0[0];
		long rightC66 = rightCell1[0];
		rightCell2[0] = rightC64;
		rightCell3[0] = rightA65;
		this.rightRound5Step(rightCell2, rightA66, rightCell3, rightC66, rightC65, this.blockCache[10], 12);
		long rightA67 = rightCell2[0];
		long rightC67 = rightCell3[0];
		rightCell4[0] = rightC65;
		rightCell0[0] = rightA66;
		this.rightRound5Step(rightCell4, rightA67, rightCell0, rightC67, rightC66, this.blockCache[4], 9);
		long rightA68 = rightCell4[0];
		long rightC68 = rightCell0[0];
		rightCell1[0] = rightC66;
		rightCell2[0] = rightA67;
		this.rightRound5Step(rightCell1, rightA68, rightCell2, rightC68, rightC67, this.blockCache[1], 12);
		long rightA69 = rightCell1[0];
		long rightC69 = rightCell2[0];
		rightCell3[0] = rightC67;
		rightCell4[0] = rightA68;
		this.rightRound5Step(rightCell3, rightA69, rightCell4, rightC69, rightC68, this.blockCache[5], 5);
		long rightA70 = rightCell3[0];
		long rightC70 = rightCell4[0];
		rightCell0[0] = rightC68;
		rightCell1[0] = rightA69;
		this.rightRound5Step(rightCell0, rightA70, rightCell1, rightC70, rightC69, this.blockCache[8], 14);
		long rightA71 = rightCell0[0];
		long rightC71 = rightCell1[0];
		rightCell2[0] = rightC69;
		rightCell3[0] = rightA70;
		this.rightRound5Step(rightCell2, rightA71, rightCell3, rightC71, rightC70, this.blockCache[7], 6);
		long rightA72 = rightCell2[0];
		long rightC72 = rightCell3[0];
		rightCell4[0] = rightC70;
		rightCell0[0] = rightA71;
		this.rightRound5Step(rightCell4, rightA72, rightCell0, rightC72, rightC71, this.blockCache[6], 8);
		long rightA73 = rightCell4[0];
		long rightC73 = rightCell0[0];
		rightCell1[0] = rightC71;
		rightCell2[0] = rightA72;
		this.rightRound5Step(rightCell1, rightA73, rightCell2, rightC73, rightC72, this.blockCache[2], 13);
		long rightA74 = rightCell1[0];
		long rightC74 = rightCell2[0];
		rightCell3[0] = rightC72;
		rightCell4[0] = rightA73;
		this.rightRound5Step(rightCell3, rightA74, rightCell4, rightC74, rightC73, this.blockCache[13], 6);
		long rightA75 = rightCell3[0];
		long rightC75 = rightCell4[0];
		rightCell0[0] = rightC73;
		rightCell1[0] = rightA74;
		this.rightRound5Step(rightCell0, rightA75, rightCell1, rightC75, rightC74, this.blockCache[14], 5);
		long rightA76 = rightCell0[0];
		long rightC76 = rightCell1[0];
		rightCell2[0] = rightC74;
		rightCell3[0] = rightA75;
		this.rightRound5Step(rightCell2, rightA76, rightCell3, rightC76, rightC75, this.blockCache[0], 15);
		long rightA77 = rightCell2[0];
		long rightC77 = rightCell3[0];
		rightCell4[0] = rightC75;
		rightCell0[0] = rightA76;
		this.rightRound5Step(rightCell4, rightA77, rightCell0, rightC77, rightC76, this.blockCache[3], 13);
		long rightA78 = rightCell4[0];
		long rightC78 = rightCell0[0];
		rightCell1[0] = rightC76;
		rightCell2[0] = rightA77;
		this.rightRound5Step(rightCell1, rightA78, rightCell2, rightC78, rightC77, this.blockCache[9], 11);
		long rightA79 = rightCell1[0];
		long rightC79 = rightCell2[0];
		rightCell3[0] = rightC77;
		rightCell4[0] = rightA78;
		this.rightRound5Step(rightCell3, rightA79, rightCell4, rightC79, rightC78, this.blockCache[11], 11);
		long rightA80 = rightCell3[0];
		long rightC80 = rightCell4[0] & 0xFFFFFFFFL;
		final long[] stateWords = this.state;
		// Each new chaining word is one old chaining word plus one left-line word plus one
		// right-line word, with the old words shifted one place: new state[0] builds on old
		// state[1], new state[1] on old state[2], and new state[4] wraps round to old state[0].
		// The new first word waits in a local because old state[0] is still needed for state[4].
		// Java's + binds tighter than &, so the mask covers the whole three-term sum.
		long firstWord = rightC80 + ((leftA79 & 0xFFFFFFFFL) + (stateWords[1] & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
		// Each assignment reads the next state word before that word is itself overwritten, so the
		// order of these statements must be kept. Three values below 2^32 sum to less than 3 ×
		// 2^32, and the following mask reduces the total modulo 2^32.
		stateWords[1] = (stateWords[2] & 0xFFFFFFFFL) + (leftC80 & 0xFFFFFFFFL) + (rightC79 & 0xFFFFFFFFL);
		stateWords[1] &= 0xFFFFFFFFL;
		stateWords[2] = (stateWords[3] & 0xFFFFFFFFL) + (leftC79 & 0xFFFFFFFFL) + (rightC78 & 0xFFFFFFFFL);
		stateWords[2] &= 0xFFFFFFFFL;
		stateWords[3] = (stateWords[4] & 0xFFFFFFFFL) + (leftC78 & 0xFFFFFFFFL) + (rightA80 & 0xFFFFFFFFL);
		stateWords[3] &= 0xFFFFFFFFL;
		stateWords[4] = (stateWords[0] & 0xFFFFFFFFL) + (leftA80 & 0xFFFFFFFFL) + (rightA79 & 0xFFFFFFFFL);
		stateWords[4] &= 0xFFFFFFFFL;
		// Stored last, after the state[4] sum has read the old first word.
		stateWords[0] = firstWord;
	}

	/**
	 * First-round left step: a[0] becomes rotateLeft(a + xorThree(b, c, d) + word, shift) + e
	 * modulo 2^32 with no constant, then c[0] is rotated left by 10. Changes to d inside the
	 * method are not seen by the caller.
	 */
	private void leftRound1Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		// With a = 4294967295 and the function value plus word equal to 1, the sum is 4294967296
		// and the mask below turns it into 0.
		a[0] = (a[0] & 0xFFFFFFFFL) + ((xorThree(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL));
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Second-round left step: the same shape as leftRound1Step, but it mixes with selectIfSet, so
	 * each bit comes from c where b is set and from d where b is clear, and adds this round's
	 * constant.
	 */
	private void leftRound2Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		a[0] = (a[0] & 0xFFFFFFFFL) + ((selectIfSet(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) + 1518500249L);
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Bitwise choice steered by z: each result bit comes from x where z has a 1 and from y where z
	 * has a 0. In 4 bits, x = 1100, y = 0011 and z = 1010 give 1001. Masking y before it meets the
	 * negated z keeps the result below 2^32.
	 */
	private static long selectIfClear(final long x, final long y, final long z) {
		return ((x & 0xFFFFFFFFL) & (z & 0xFFFFFFFFL)) | ((y & 0xFFFFFFFFL) & ~(z & 0xFFFFFFFFL));
	}

	/**
	 * Reads 64 bytes starting at offset as sixteen little-endian 32-bit words into blockCache,
	 * then compresses them into state. The caller must make sure offset + 63 is inside input,
	 * otherwise the read throws ArrayIndexOutOfBoundsException partway through.
	 */
	private void processBlock(final byte[] input, int offset) {
		for (int i = 0; i < this.blockCache.length; ++i) {
			// Byte offset fills bits 0 to 7, offset + 1 bits 8 to 15 and so on, so bytes 1, 2, 3,
			// 4 give the word 67305985. The & 0xFF stops a negative byte from sign-extending into
			// all the higher bits.
			this.blockCache[i] = ((long) (input[offset] & 0xFF) | ((long) (input[offset + 1] & 0xFF) << 8 & 0xFFFFFFFFL) | ((long) (input[offset + 2] & 0xFF) << 16 & 0xFFFFFFFFL) | (0xFFFFFFFFL & ((long) (input[offset + 3] & 0xFF) << 24)));
			offset += 4;
		}
		this.compressBlock();
	}

	/**
	 * Exclusive or of the three low 32-bit halves; the mixing function of left round 1 and right
	 * round 5, and the only one that leaves no upper bits set.
	 */
	private static long xorThree(final long x, final long y, final long z) {
		return ((x & 0xFFFFFFFFL) ^ (y & 0xFFFFFFFFL) ^ (z & 0xFFFFFFFFL));
	}

	/**
	 * Fifth-round left step using xorOrNot and this round's constant. The & 0xFFFFFFFFL on the
	 * function result drops the upper 32 bits that the negation inside xorOrNot sets before they
	 * reach the sum.
	 */
	private void leftRound5Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		a[0] = (a[0] & 0xFFFFFFFFL) + ((xorOrNot(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) + 2840853838L);
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Fifth-round right step: xorThree and no constant, the same arithmetic as leftRound1Step.
	 */
	private void rightRound5Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		a[0] = (a[0] & 0xFFFFFFFFL) + ((xorThree(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL));
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Computes x XOR (y OR NOT z) on the low 32 bits. Because ~ negates all 64 bits of the masked
	 * z, the upper half of the result is all ones; each caller masks the return value before
	 * adding it. In 4 bits, x = 0101, y = 0011 and z = 0110 give y | ~z = 1011 and a result of
	 * 1110.
	 */
	private static long xorOrNot(final long x, final long y, final long z) {
		return ((x & 0xFFFFFFFFL) ^ ((y & 0xFFFFFFFFL) | ~(z & 0xFFFFFFFFL)));
	}

	/**
	 * Fourth-round left step using selectIfClear(b, c, d), so each bit comes from b where d is set
	 * and from c where d is clear, plus this round's constant.
	 */
	private void leftRound4Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		a[0] = (a[0] & 0xFFFFFFFFL) + ((selectIfClear(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) + 2400959708L);
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Third-round left step using orNotXor and this round's constant; as with xorOrNot, the mask
	 * on the function result removes the upper bits its negation sets.
	 */
	private void leftRound3Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		a[0] = (a[0] & 0xFFFFFFFFL) + ((orNotXor(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) + 1859775393L);
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/** Rotates the low 32 bits of value left by the given count. */
	private static long rotateLeft(final long value, final int count) {
		// The right shift by 32 - count brings the top count bits down to the bottom and the
		// masked left shift moves the rest up. For 2147483649, which has only its top and bottom
		// bits set, and count 1 the two parts are 1 and 2, giving 3. Callers pass counts from 5 to
		// 15; with count 0 the right shift by 32 yields 0 and the value comes back unchanged.
		return ((value & 0xFFFFFFFFL) >> (32 - count) | (0xFFFFFFFFL & (value & 0xFFFFFFFFL) << (count & 0x1F)));
	}

	/**
	 * Third-round right step: orNotXor as in left round 3, but with the right line's own constant.
	 */
	private void rightRound3Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		a[0] = (a[0] & 0xFFFFFFFFL) + ((orNotXor(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) + 1836072691L);
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Bitwise choice steered by x: each result bit comes from y where x has a 1 and from z where x
	 * has a 0. In 4 bits, x = 1100, y = 1010 and z = 0101 give 1001. The upper bits of ~x are
	 * cleared again by the masked z.
	 */
	private static long selectIfSet(final long x, final long y, final long z) {
		return ((x & 0xFFFFFFFFL) & (y & 0xFFFFFFFFL)) | (~(x & 0xFFFFFFFFL) & (z & 0xFFFFFFFFL));
	}

	/**
	 * First-round right step: xorOrNot, the function of left round 5, plus the right line's first
	 * constant.
	 */
	private void rightRound1Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		a[0] = (a[0] & 0xFFFFFFFFL) + ((xorOrNot(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) + 1352829926L);
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Second-round right step: selectIfClear, the function of left round 4, plus the right line's
	 * second constant.
	 */
	private void rightRound2Step(final long[] a, final long b, final long[] c, long d, final long e, final long word,
			final int shift) {
		a[0] = (a[0] & 0xFFFFFFFFL) + ((selectIfClear(b, c[0], d) & 0xFFFFFFFFL) + (word & 0xFFFFFFFFL) + 1548603684L);
		a[0] &= 0xFFFFFFFFL;
		a[0] = (rotateLeft(a[0], shift) & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL);
		a[0] &= 0xFFFFFFFFL;
		c[0] = rotateLeft(c[0], 10);
	}

	/**
	 * Computes (x OR NOT y) XOR z on the low 32 bits; the negation leaves the upper half set,
	 * which callers mask off. In 4 bits, x = 0101, y = 0011 and z = 0110 give x | ~y = 1101 and a
	 * result of 1011.
	 */
	private static long orNotXor(final long x, final long y, final long z) {
		return ((x & 0xFFFFFFFFL) | ~(y & 0xFFFFFFFFL)) ^ (z & 0xFFFFFFFFL);
	}

	/**
	 * Feeds length bytes from input starting at offset. Bytes are compressed in 64-byte blocks as
	 * soon as a block is complete, and any remainder under 64 bytes waits in buffer for the next
	 * call or for digest.
	 */
	@Override
	public final void update(final byte[] input, int offset, int length) {
		// Marks the digest as having taken input; state comes from the base class.
		super.state = 1;
		// length is added as an unsigned 32-bit count. byteCount and bufferOffset both advance by
		// this amount, which keeps bufferOffset equal to byteCount modulo 64 once the call
		// returns.
		this.byteCount += (length & 0xFFFFFFFFL);
		// A partly filled buffer has to be completed first so that blocks are compressed in input
		// order.
		if (this.bufferOffset != 0) {
			// If the new bytes still leave buffer short of 64, they are appended and nothing is
			// compressed; with 10 bytes buffered, 53 more make 63 and the call ends here.
			if (length < 64 - this.bufferOffset) {
				MemoryCopier.copy(ArrayBase.asArray(input), offset, ArrayBase.asArray(this.buffer), this.bufferOffset, length);
				this.bufferOffset += length;
				return;
			}
			// Otherwise exactly fill bytes complete the buffer, it is compressed, and offset and
			// length move past those bytes. With 10 buffered and a 100-byte input, fill is 54 and
			// 46 bytes remain for the code below; an input of exactly 54 leaves length 0 and an
			// empty buffer.
			final int fill = 64 - this.bufferOffset;
			MemoryCopier.copy(ArrayBase.asArray(input), offset, ArrayBase.asArray(this.buffer), this.bufferOffset, fill);
			this.processBlock(this.buffer, 0);
			this.bufferOffset = 0;
			offset += fill;
			length -= fill;
		}
		int i;
		// length - length % 64 is the largest multiple of 64 not above length, so only whole
		// blocks are read straight from input without copying; with 46 bytes left the loop does
		// not run, with 130 it compresses two blocks.
		for (i = 0; i < length - length % 64; i += 64) {
			this.processBlock(input, offset + i);
		}

		// The last length % 64 bytes go to the start of buffer, which is empty here because the
		// branch above either returned or set bufferOffset to 0. In the 46-byte case bufferOffset
		// becomes 46; when length is a multiple of 64 nothing is copied and bufferOffset stays 0.
		if (length % 64 != 0) {
			MemoryCopier.copy(ArrayBase.asArray(input), offset + (length - length % 64), ArrayBase.asArray(this.buffer), 0,
					length % 64);
			this.bufferOffset = length % 64;
		}
	}

	/**
	 * Finishes the message: pads the buffered tail, appends the bit length, runs the last one or
	 * two compressions and returns a new 20-byte array. byteCount, bufferOffset and buffer are
	 * left as they were and state keeps the final values, so a further message needs reset first.
	 */
	@Override
	public final byte[] digest() {
		// low and high are the two 32-bit halves of the byte count; the length written later is
		// this 64-bit count times 8.
		final long low = this.byteCount & 0xFFFFFFFFL;
		final long high = this.byteCount >> 32 & 0xFFFFFFFFL;
		// blockCache still holds the words of the last compressed block, so it is cleared before
		// the tail is XORed in; the XORs below act as plain stores only on a cleared array.
		ArrayUtils.clearLongs(this.blockCache, 0, this.blockCache.length);
		long index = 0L;
		// The low six bits of the byte count equal the number of bytes waiting in buffer. Each
		// byte is XORed into word index / 4 at bit (index mod 4) × 8, the same little-endian
		// packing processBlock uses; buffered byte 5 lands in bits 8 to 15 of word 1.
		for (int bufferIndex = 0; (index & 0xFFFFFFFFL) < (low & 0x3FL); ++bufferIndex, ++index) {
			final long[] blockCache = this.blockCache;
			final int wordIndex = (int) (index >> 2);
			blockCache[wordIndex] ^= ((long) (this.buffer[bufferIndex] & 0xFF) << (int) ((index & 0x3L) * 8L & 0x1FL) & 0xFFFFFFFFL);
		}
		final long[] paddedBlock = this.blockCache;
		// The padding byte, with only its top bit set, goes right after the last message byte:
		// word (low mod 64) / 4, bit (low mod 4) × 8 + 7. With 3 buffered bytes that is bit 31 of
		// word 0; with none it is bit 7 of word 0.
		final int padIndex = (int) (low >> 2 & 0xFL);
		paddedBlock[padIndex] ^= (1L << (int) ((low & 0x3L) * 8L + 7L & 0x1FL) & 0xFFFFFFFFL);
		// Words 14 and 15 carry the length, so the padding byte must sit in bytes 0 to 55. With 56
		// to 63 bytes buffered it does not fit, and this block is compressed on its own before a
		// cleared block receives the length; 60 buffered bytes therefore take two compressions
		// here, 55 take one.
		if ((low & 0x3FL) > 55L) {
			this.compressBlock();
			ArrayUtils.clearLongs(this.blockCache, 0, this.blockCache.length);
		}
		// Word 14 is the low 32 bits of the bit count and word 15 the high 32 bits, with low >> 29
		// carrying the three bits lost when low is shifted left by 3. For 536870912 bytes, low <<
		// 3 is 2^32 and masks to 0 while low >> 29 is 1, so word 15 is 1 and the bit count 2^32 is
		// kept whole.
		this.blockCache[14] = (low << 3 & 0xFFFFFFFFL);
		this.blockCache[15] = ((high << 3 & 0xFFFFFFFFL) | low >> 29);
		this.compressBlock();
		// Each state word is narrowed to an int, keeping its low 32 bits, and the five ints, 20
		// bytes in all, are copied into result by MemoryCopier.
		final byte[] result = new byte[20];
		final int[] words = new int[this.state.length];
		for (int length = this.state.length, i = 0; i < length; ++i) {
			words[i] = (int) this.state[i];
		}
		MemoryCopier.copy(ArrayBase.asArray(words), 0, ArrayBase.asArray(result), 0, result.length);
		return result;
	}

	/**
	 * Puts the digest back at its starting point: the fixed initial chaining words, a zero byte
	 * count, an empty buffer, and blockCache and buffer cleared with ArrayUtils. The constructor
	 * calls it, and it is needed before reusing the object after digest.
	 */
	@Override
	public void reset() {
		final long[] state = this.state;
		// These starting chaining words are part of the algorithm; every digest depends on them,
		// so changing any of them changes every output.
		state[0] = 1732584193L;
		state[1] = 4023233417L;
		state[2] = 2562383102L;
		state[3] = 271733878L;
		state[4] = 3285377520L;
		// byteCount and bufferOffset restart together, which keeps bufferOffset equal to byteCount
		// modulo 64 for the next message.
		this.byteCount = 0L;
		this.bufferOffset = 0;
		ArrayUtils.clearLongs(this.blockCache, 0, this.blockCache.length);
		ArrayUtils.clearBytes(this.buffer, 0, this.buffer.length);
	}
}
