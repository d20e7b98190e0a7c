/*
 * Computes an MD4 digest incrementally. hashCore adds each input's length to a 64-bit bit counter,
 * fills and compresses 64-byte blocks through transform, and keeps any tail in buffer. finishHash
 * then pads, appends the counter and encodes the four chaining words as 16 little-endian bytes.
 * transform splits a block into sixteen little-endian words and runs three passes of sixteen steps
 * through round1, round2 and round3. State, counter and buffer are shared across calls, so one
 * instance hashes one message at a time, and initialize must run before the first input, as the
 * constructor does.
 */
package app.forms.platform.lib.core.security;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.platform.interop.core.lang.MetadataStream;

// MD4 message digest; 32-bit words are kept in longs and masked with 4294967295L.
public class MD4Digest extends BlockDigest {
   /**
    * Chaining registers A to D; values may grow past 32 bits after the additions in transform, and
    * every reader masks them back to the low 32 bits.
    */
   private long[] state = new long[4];
   /**
    * Message length in bits as two 32-bit halves, low half first; count[1] collects the carry and
    * the high bits of each added length.
    */
   private long[] count = new long[2];
   /**
    * Holds the current partial block; the number of bytes filled is the byte count modulo 64.
    */
   private byte[] buffer = new byte[64];
   private byte[] digest = new byte[16];
   /**
    * Scratch for the sixteen words of the block being compressed, reused on each transform call.
    */
   private long[] block = new long[16];

   public MD4Digest() {
      initialize();
   }

   // Writes the low 32 bits of each word as little-endian bytes.
   private static void encode(byte[] output, long[] input) {
      int index = 0;

      // Writes output.length / 4 words, so input must hold that many: two for the 8-byte length,
      // four for the 16-byte digest.
      for (int offset = 0; offset < output.length; offset += 4) {
         output[offset] = (byte) ((int) input[index]);
         output[offset + 1] = (byte) ((int) ((input[index] & 4294967295L) >> 8));
         output[offset + 2] = (byte) ((int) ((input[index] & 4294967295L) >> 16));
         output[offset + 3] = (byte) ((int) ((input[index] & 4294967295L) >> 24));
         index++;
      }
   }

   /**
    * Rotates the low 32 bits left: for value 0x80000001 and shift 3, the right shift by 29 gives
    * 0x4 and the masked left shift gives 0x8, so the result is 0xC.
    */
   private static long rotateLeft(long value, byte shift) {
      long masked = value & 4294967295L;
      int bits = shift & 255;
      return masked >> 32 - bits | 4294967295L & masked << (bits & 31);
   }

   // Round 2: majority of x, y, z plus the 0x5A827999 constant.
   private void round2(long[] value, long x, long y, long z, long word, byte shift) {
      long current = value[0] & 4294967295L;
      long maskedX = x & 4294967295L;
      long maskedY = y & 4294967295L;
      long maskedZ = z & 4294967295L;
      // The sum can exceed 32 bits; rotateLeft masks it first, so the addition works modulo 2^32.
      value[0] = current + (((maskedX & maskedZ | maskedX & maskedY | maskedY & maskedZ) & 4294967295L) + (word & 4294967295L) + 1518500249L);
      value[0] = rotateLeft(value[0], shift);
   }

   // Round 3: x ^ y ^ z plus the 0x6ED9EBA1 constant.
   private void round3(long[] value, long x, long y, long z, long word, byte shift) {
      value[0] = (value[0] & 4294967295L) + (((x & 4294967295L ^ y & 4294967295L ^ z & 4294967295L) & 4294967295L)
            + (word & 4294967295L) + 1859775393L);
      value[0] = rotateLeft(value[0], shift);
   }

   // Round 1: (x & y) | (~x & z), no constant.
   private void round1(long[] value, long x, long y, long z, long word, byte shift) {
      long current = value[0] & 4294967295L;
      long maskedX = x & 4294967295L;
      // Because maskedX is a long, ~maskedX also sets the upper 32 bits, which the outer mask
      // clears.
      value[0] = current + (((~maskedX & (z & 4294967295L) | y & 4294967295L & maskedX) & 4294967295L) + (word & 4294967295L));
      value[0] = rotateLeft(value[0], shift);
   }

   private void transform(long[] state, byte[] input, int offset) {
      long a = state[0];
      long b = state[1];
      long c = state[2];
      long d = state[3];
      long[] words = this.block;
      int index = 0;

      while (index < words.length) {
         // The int result is negative when the top byte's high bit is set and widens with sign
         // extension; every round masks the word to 32 bits, so this does not change the hash.
         words[index] = input[offset] & 255 | (input[offset + 1] & 255) << 8 | (input[offset + 2] & 255) << 16 | (input[offset + 3] & 255) << 24;
         index++;
         offset += 4;
      }

      // A local cannot be passed by reference, so each step gets its target register in a
      // one-element array, and the new value is read back before the next step uses it as an
      // input.
      long[] holderA = new long[]{a};
      // Pass 1 takes words 0 to 15 in order and cycles the target through a, d, c, b with shifts
      // 3, 7, 11, 19.
      this.round1(holderA, b, c, d, this.block[0], (byte) 3);
      a = holderA[0];
      long[] holderD = new long[]{d};
      this.round1(holderD, a, b, c, this.block[1], (byte) 7);
      d = holderD[0];
      long[] holderC = new long[]{c};
      this.round1(holderC, d, a, b, this.block[2], (byte) 11);
      c = holderC[0];
      long[] holderB = new long[]{b};
      this.round1(holderB, c, d, a, this.block[3], (byte) 19);
      b = holderB[0];
      holderA[0] = a;
      this.round1(holderA, b, c, d, this.block[4], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round1(holderD, a, b, c, this.block[5], (byte) 7);
      d = holderD[0];
      holderC[0] = c;
      this.round1(holderC, d, a, b, this.block[6], (byte) 11);
      c = holderC[0];
      holderB[0] = b;
      this.round1(holderB, c, d, a, this.block[7], (byte) 19);
      b = holderB[0];
      holderA[0] = a;
      this.round1(holderA, b, c, d, this.block[8], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round1(holderD, a, b, c, this.block[9], (byte) 7);
      d = holderD[0];
      holderC[0] = c;
      this.round1(holderC, d, a, b, this.block[10], (byte) 11);
      c = holderC[0];
      holderB[0] = b;
      this.round1(holderB, c, d, a, this.block[11], (byte) 19);
      b = holderB[0];
      holderA[0] = a;
      this.round1(holderA, b, c, d, this.block[12], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round1(holderD, a, b, c, this.block[13], (byte) 7);
      d = holderD[0];
      holderC[0] = c;
      this.round1(holderC, d, a, b, this.block[14], (byte) 11);
      c = holderC[0];
      holderB[0] = b;
      this.round1(holderB, c, d, a, this.block[15], (byte) 19);
      b = holderB[0];
      holderA[0] = a;
      // Pass 2 takes words column-wise, 0, 4, 8, 12 then 1, 5, 9, 13 and so on, with shifts 3, 5,
      // 9, 13.
      this.round2(holderA, b, c, d, this.block[0], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round2(holderD, a, b, c, this.block[4], (byte) 5);
      d = holderD[0];
      holderC[0] = c;
      this.round2(holderC, d, a, b, this.block[8], (byte) 9);
      c = holderC[0];
      holderB[0] = b;
      this.round2(holderB, c, d, a, this.block[12], (byte) 13);
      b = holderB[0];
      holderA[0] = a;
      this.round2(holderA, b, c, d, this.block[1], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round2(holderD, a, b, c, this.block[5], (byte) 5);
      d = holderD[0];
      holderC[0] = c;
      this.round2(holderC, d, a, b, this.block[9], (byte) 9);
      c = holderC[0];
      holderB[0] = b;
      this.round2(holderB, c, d, a, this.block[13], (byte) 13);
      b = holderB[0];
      holderA[0] = a;
      this.round2(holderA, b, c, d, this.block[2], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round2(holderD, a, b, c, this.block[6], (byte) 5);
      d = holderD[0];
      holderC[0] = c;
      this.round2(holderC, d, a, b, this.block[10], (byte) 9);
      c = holderC[0];
      holderB[0] = b;
      this.round2(holderB, c, d, a, this.block[14], (byte) 13);
      b = holderB[0];
      holderA[0] = a;
      this.round2(holderA, b, c, d, this.block[3], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round2(holderD, a, b, c, this.block[7], (byte) 5);
      d = holderD[0];
      holderC[0] = c;
      this.round2(holderC, d, a, b, this.block[11], (byte) 9);
      c = holderC[0];
      holderB[0] = b;
      this.round2(holderB, c, d, a, this.block[15], (byte) 13);
      b = holderB[0];
      holderA[0] = a;
      // Pass 3 takes words in order 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15 with
      // shifts 3, 9, 11, 15.
      this.round3(holderA, b, c, d, this.block[0], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round3(holderD, a, b, c, this.block[8], (byte) 9);
      d = holderD[0];
      holderC[0] = c;
      this.round3(holderC, d, a, b, this.block[4], (byte) 11);
      c = holderC[0];
      holderB[0] = b;
      this.round3(holderB, c, d, a, this.block[12], (byte) 15);
      b = holderB[0];
      holderA[0] = a;
      this.round3(holderA, b, c, d, this.block[2], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round3(holderD, a, b, c, this.block[10], (byte) 9);
      d = holderD[0];
      holderC[0] = c;
      this.round3(holderC, d, a, b, this.block[6], (byte) 11);
      c = holderC[0];
      holderB[0] = b;
      this.round3(holderB, c, d, a, this.block[14], (byte) 15);
      b = holderB[0];
      holderA[0] = a;
      this.round3(holderA, b, c, d, this.block[1], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round3(holderD, a, b, c, this.block[9], (byte) 9);
      d = holderD[0];
      holderC[0] = c;
      this.round3(holderC, d, a, b, this.block[5], (byte) 11);
      c = holderC[0];
      holderB[0] = b;
      this.round3(holderB, c, d, a, this.block[13], (byte) 15);
      b = holderB[0];
      holderA[0] = a;
      this.round3(holderA, b, c, d, this.block[3], (byte) 3);
      a = holderA[0];
      holderD[0] = d;
      this.round3(holderD, a, b, c, this.block[11], (byte) 9);
      d = holderD[0];
      holderC[0] = c;
      this.round3(holderC, d, a, b, this.block[7], (byte) 11);
      c = holderC[0];
      holderB[0] = b;
      this.round3(holderB, c, d, a, this.block[15], (byte) 15);
      b = holderB[0];
      // Adds the pass result onto the chaining value; a carry past bit 31 is dropped by later
      // masking.
      state[0] = (state[0] & 4294967295L) + (a & 4294967295L);
      state[1] = (state[1] & 4294967295L) + (b & 4294967295L);
      state[2] = (state[2] & 4294967295L) + (c & 4294967295L);
      state[3] = (state[3] & 4294967295L) + (d & 4294967295L);
   }

   @Override
   protected final byte[] finishHash() {
      byte[] bits = new byte[8];
      // The length is encoded before padding because the hashCore calls below also advance count.
      encode(bits, this.count);
      // Number of bytes already buffered, taken from the bit count divided by 8, modulo 64.
      long index = (this.count[0] & 4294967295L) >> 3 & 63L & 4294967295L;
      // Pads so the buffered bytes reach 56 modulo 64, giving 1 to 64 bytes: with 3 buffered, 56 -
      // 3 = 53; with 60 buffered, 120 - 60 = 60, reaching 120, which is 56 past one full block.
      int padLength = (int) ((index >= 56L ? 120L : 56L) - index);
      byte[] padding;
      if (padLength > 0) {
         padding = new byte[padLength];
         // -128 is the byte 0x80, a single 1 bit followed by zero bits.
         padding[0] = -128;
      } else {
         padding = null;
      }

      this.hashCore(padding, 0, padLength);
      // The 8 length bytes fill the last 8 bytes of the final block exactly, so transform runs on
      // it and buffer ends empty.
      this.hashCore(bits, 0, 8);
      encode(this.digest, this.state);
      // initialize runs before returning, so the object is ready for a new message; the returned array
      // is the digest field and is overwritten by the next finish.
      this.initialize();
      return this.digest;
   }

   @Override
   protected final void hashCore(byte[] input, int offset, int length) {
      long[] count = this.count;
      int consumed = 0;
      // Bytes already waiting in buffer before this input.
      int index = (int) ((count[0] & 4294967295L) >> 3 & 63L);
      long low = count[0] & 4294967295L;
      long bitLength = length << 3;
      count[0] = low + (bitLength & 4294967295L);
      // If the masked low half is smaller than what was added, the addition wrapped past 32 bits,
      // so the high half takes the carry.
      if ((count[0] & 4294967295L) < bitLength) {
         count[1] += 1L;
      }

      // length >> 29 supplies the bits of length * 8 above bit 31; for a non-negative int it is at
      // most 3.
      count[1] = (count[1] & 4294967295L) + (length >> 29 & 4294967295L);
      int partLength = 64 - index;
      // Example: 10 bytes buffered and length 200 give partLength 54, which completes and
      // compresses the buffer. The loop then compresses input at offsets 54 and 118, and the
      // remaining 18 bytes are copied to the start of buffer, matching 210 = 3 * 64 + 18.
      if (length >= partLength) {
         ArrayCopier.copyArray(ArrayBase.asArray(input), offset, ArrayBase.asArray(this.buffer), index, partLength);
         this.transform(this.state, this.buffer, 0);

         // Continues while at least 64 unread bytes remain at offset + partLength, hashing
         // straight from input without copying.
         for (; partLength + 63 < length; partLength += 64) {
            this.transform(this.state, input, offset + partLength);
         }

         index = 0;
         consumed = partLength;
      }

      // When the input did not complete a block, consumed stays 0 and all bytes are appended after
      // those already buffered.
      ArrayCopier.copyArray(ArrayBase.asArray(input), offset + consumed, ArrayBase.asArray(this.buffer), index, length - consumed);
   }

   @Override
   public void initialize() {
      this.count[0] = 0L;
      this.count[1] = 0L;
      long[] initial = this.state;
      // The four starting MD4 chaining values; changing any of them changes every digest.
      initial[0] = 1732584193L;
      initial[1] = 4023233417L;
      initial[2] = 2562383102L;
      initial[3] = 271733878L;
      MetadataStream.clearBytes(this.buffer, 0, 64);
      MetadataStream.clearLongs(this.block, 0, 16);
   }
}
