/*
 * Computes a 16-byte MD5 message digest incrementally. update cuts the input into 64-byte blocks
 * and passes each whole block to processBlock. Any tail waits in buffer until later input
 * completes it. processBlock folds one block into the four-word state and adds 64 to byteCount.
 * digest pads the buffered tail with 0x80, zeros and the 64-bit little-endian bit length, hashes
 * the last one or two blocks, and writes the state out little-endian. reset restores the starting
 * state, and the constructor runs it before first use; clearKeyMaterial wipes and drops the arrays
 * so the object can no longer hash.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.MemoryCopier;

/**
 * All 32-bit arithmetic is done in long with explicit 0xffffffffL masks because Java has no
 * unsigned int; state entries may carry bits above bit 31, so every read of them masks first.
 */
final public class Md5Digest2 extends CipherTransform
{
  /**
   * Sixty-four additive constants, one per step of processBlock in order: entries 0-15 serve round
   * 1, 16-31 round 2, 32-47 round 3 and 48-63 round 4.
   */
  private static long[] CONSTANTS = { 3614090360L, 3905402710L, 606105819L, 3250441966L, 4118548399L, 1200080426L, 2821735955L, 4249261313L, 1770035416L, 2336552879L, 4294925233L, 2304563134L, 1804603682L, 4254626195L, 2792965006L, 1236535329L,

      4129170786L, 3225465664L, 643717713L, 3921069994L, 3593408605L, 38016083L, 3634488961L, 3889429448L, 568446438L, 3275163606L, 4107603335L, 1163531501L, 2850285829L, 4243563512L, 1735328473L, 2368359562L,

      4294588738L, 2272392833L, 1839030562L, 4259657740L, 2763975236L, 1272893353L, 4139469664L, 3200236656L, 681279174L, 3936430074L, 3572445317L, 76029189L, 3654602809L, 3873151461L, 530742520L, 3299628645L,

      4096336452L, 1126891415L, 2878612391L, 4237533241L, 1700485571L, 2399980690L, 4293915773L, 2240044497L, 1873313359L, 4264355552L, 2734768916L, 1309151649L, 4149444226L, 3174756917L, 718787259L, 3951481745L
      };
  /**
   * The final additions in processBlock are unmasked, so an entry may exceed 32 bits; each reader
   * applies & 0xffffffffL before use.
   */
  private long[] state  = new long[4]; // state (ABCD)
  private long[] words  = new long[16]; // message words of the current block
  private byte[] buffer = new byte[64]; // bytes that didn't fit in last 64 byte chunk
  /**
   * Count of valid bytes at the start of buffer, kept in 0..63 by update; bytes past it are stale
   * and ignored.
   */
  private int bufferLength;

  /**
   * Only processBlock and reset change this, so it is a multiple of 64, and byteCount +
   * bufferLength gives the bytes hashed so far.
   */
  private long byteCount; // number of bytes processed in whole blocks so far

  public Md5Digest2()
  {
    // Sets the starting chaining values and zero counters; the three arrays were already allocated
    // by the field initializers.
    reset();
  }

  private void processBlock(final byte[] input, final int offset)
  {
    // digest derives the message length from this count plus the buffered tail, so every processed
    // block must add to it here.
    byteCount += 64;
    // little-endian words
    for (int i = 0; i < 16; ++i) {
      int from = offset + (i * 4);
      // Assembles a word with the byte at from as the lowest: bytes 01 02 03 04 give 0x04030201.
      // Each byte is masked to 0..255 before shifting, and & 0xffffffffL widens to long without
      // sign extension, which matters for the top byte, whose int shift by 24 can go negative.
      words[i] = ((input[from] & 0xff) & 0xffffffffL) | (((input[from + 1] & 0xff) << 8) & 0xffffffffL) | (((input[from + 2] & 0xff) << 16) & 0xffffffffL)
          | (((input[from + 3] & 0xff) << 24) & 0xffffffffL);
    }

    // Masked copies keep any carry bits held in state out of the round arithmetic.
    long a = state[0] & 0xffffffffL;
    long b = state[1] & 0xffffffffL;
    long c = state[2] & 0xffffffffL;
    long d = state[3] & 0xffffffffL;
    long sum;

    // Round 1 -- F cycle, 16 times.
    sum = a + ((((c ^ d) & b) ^ d) + (CONSTANTS[0] & 0xffffffffL) + (words[0] & 0xffffffffL));
    // Each step computes sum = reg + f + constant + word, then reg = rotl32(sum, s) + next
    // register, masked to 32 bits. The rotation masks sum's low 32 bits, dropping carries: low
    // bits 0x80000001 rotated by 7 give 0x80 | 0x40 = 0x000000C0. Round 1's f = ((c ^ d) & b) ^ d
    // takes c's bit where b is 1 and d's where b is 0, with shifts 7, 12, 17, 22 and words 0 to 15
    // in order.
    a = (((sum << 7) & 0xffffffffL | (sum & 0xffffffffL) >> 25) + b) & 0xffffffffL;
    sum = d + ((((b ^ c) & a) ^ c) + (CONSTANTS[1] & 0xffffffffL) + (words[1] & 0xffffffffL));
    // The target register cycles a, d, c, b, and the other three shift places in the function and
    // the final addition to match.
    d = (((sum << 12) & 0xffffffffL | (sum & 0xffffffffL) >> 20) + a) & 0xffffffffL;
    sum = c + ((((a ^ b) & d) ^ b) + (CONSTANTS[2] & 0xffffffffL) + (words[2] & 0xffffffffL));
    c = (((sum << 17) & 0xffffffffL | (sum & 0xffffffffL) >> 15) + d) & 0xffffffffL;
    sum = b + ((((d ^ a) & c) ^ a) + (CONSTANTS[3] & 0xffffffffL) + (words[3] & 0xffffffffL));
    b = (((sum << 22) & 0xffffffffL | (sum & 0xffffffffL) >> 10) + c) & 0xffffffffL;
    sum = a + ((((c ^ d) & b) ^ d) + (CONSTANTS[4] & 0xffffffffL) + (words[4] & 0xffffffffL));
    a = (((sum << 7) & 0xffffffffL | (sum & 0xffffffffL) >> 25) + b) & 0xffffffffL;
    sum = d + ((((b ^ c) & a) ^ c) + (CONSTANTS[5] & 0xffffffffL) + (words[5] & 0xffffffffL));
    d = (((sum << 12) & 0xffffffffL | (sum & 0xffffffffL) >> 20) + a) & 0xffffffffL;
    sum = c + ((((a ^ b) & d) ^ b) + (CONSTANTS[6] & 0xffffffffL) + (words[6] & 0xffffffffL));
    c = (((sum << 17) & 0xffffffffL | (sum & 0xffffffffL) >> 15) + d) & 0xffffffffL;
    sum = b + ((((d ^ a) & c) ^ a) + (CONSTANTS[7] & 0xffffffffL) + (words[7] & 0xffffffffL));
    b = (((sum << 22) & 0xffffffffL | (sum & 0xffffffffL) >> 10) + c) & 0xffffffffL;
    sum = a + ((((c ^ d) & b) ^ d) + (CONSTANTS[8] & 0xffffffffL) + (words[8] & 0xffffffffL));
    a = (((sum << 7) & 0xffffffffL | (sum & 0xffffffffL) >> 25) + b) & 0xffffffffL;
    sum = d + ((((b ^ c) & a) ^ c) + (CONSTANTS[9] & 0xffffffffL) + (words[9] & 0xffffffffL));
    d = (((sum << 12) & 0xffffffffL | (sum & 0xffffffffL) >> 20) + a) & 0xffffffffL;
    sum = c + ((((a ^ b) & d) ^ b) + (CONSTANTS[10] & 0xffffffffL) + (words[10] & 0xffffffffL));
    c = (((sum << 17) & 0xffffffffL | (sum & 0xffffffffL) >> 15) + d) & 0xffffffffL;
    sum = b + ((((d ^ a) & c) ^ a) + (CONSTANTS[11] & 0xffffffffL) + (words[11] & 0xffffffffL));
    b = (((sum << 22) & 0xffffffffL | (sum & 0xffffffffL) >> 10) + c) & 0xffffffffL;
    sum = a + ((((c ^ d) & b) ^ d) + (CONSTANTS[12] & 0xffffffffL) + (words[12] & 0xffffffffL));
    a = (((sum << 7) & 0xffffffffL | (sum & 0xffffffffL) >> 25) + b) & 0xffffffffL;
    sum = d + ((((b ^ c) & a) ^ c) + (CONSTANTS[13] & 0xffffffffL) + (words[13] & 0xffffffffL));
    d = (((sum << 12) & 0xffffffffL | (sum & 0xffffffffL) >> 20) + a) & 0xffffffffL;
    sum = c + ((((a ^ b) & d) ^ b) + (CONSTANTS[14] & 0xffffffffL) + (words[14] & 0xffffffffL));
    c = (((sum << 17) & 0xffffffffL | (sum & 0xffffffffL) >> 15) + d) & 0xffffffffL;
    sum = b + ((((d ^ a) & c) ^ a) + (CONSTANTS[15] & 0xffffffffL) + (words[15] & 0xffffffffL));
    b = (((sum << 22) & 0xffffffffL | (sum & 0xffffffffL) >> 10) + c) & 0xffffffffL;

    // Round 2 -- G cycle, 16 times.
    sum = a + ((((b ^ c) & d) ^ c) + (CONSTANTS[16] & 0xffffffffL) + (words[1] & 0xffffffffL));
    // Round 2 uses ((b ^ c) & d) ^ c, taking b's bit where d is 1 and c's elsewhere, with shifts
    // 5, 9, 14, 20 and word index (1 + 5k) mod 16 for step k: 1, 6, 11, 0, 5 and so on.
    a = (((sum << 5) & 0xffffffffL | (sum & 0xffffffffL) >> 27) + b) & 0xffffffffL;
    sum = d + ((((a ^ b) & c) ^ b) + (CONSTANTS[17] & 0xffffffffL) + (words[6] & 0xffffffffL));
    d = (((sum << 9) & 0xffffffffL | (sum & 0xffffffffL) >> 23) + a) & 0xffffffffL;
    sum = c + ((((d ^ a) & b) ^ a) + (CONSTANTS[18] & 0xffffffffL) + (words[11] & 0xffffffffL));
    c = (((sum << 14) & 0xffffffffL | (sum & 0xffffffffL) >> 18) + d) & 0xffffffffL;
    sum = b + ((((c ^ d) & a) ^ d) + (CONSTANTS[19] & 0xffffffffL) + (words[0] & 0xffffffffL));
    b = (((sum << 20) & 0xffffffffL | (sum & 0xffffffffL) >> 12) + c) & 0xffffffffL;
    sum = a + ((((b ^ c) & d) ^ c) + (CONSTANTS[20] & 0xffffffffL) + (words[5] & 0xffffffffL));
    a = (((sum << 5) & 0xffffffffL | (sum & 0xffffffffL) >> 27) + b) & 0xffffffffL;
    sum = d + ((((a ^ b) & c) ^ b) + (CONSTANTS[21] & 0xffffffffL) + (words[10] & 0xffffffffL));
    d = (((sum << 9) & 0xffffffffL | (sum & 0xffffffffL) >> 23) + a) & 0xffffffffL;
    sum = c + ((((d ^ a) & b) ^ a) + (CONSTANTS[22] & 0xffffffffL) + (words[15] & 0xffffffffL));
    c = (((sum << 14) & 0xffffffffL | (sum & 0xffffffffL) >> 18) + d) & 0xffffffffL;
    sum = b + ((((c ^ d) & a) ^ d) + (CONSTANTS[23] & 0xffffffffL) + (words[4] & 0xffffffffL));
    b = (((sum << 20) & 0xffffffffL | (sum & 0xffffffffL) >> 12) + c) & 0xffffffffL;
    sum = a + ((((b ^ c) & d) ^ c) + (CONSTANTS[24] & 0xffffffffL) + (words[9] & 0xffffffffL));
    a = (((sum << 5) & 0xffffffffL | (sum & 0xffffffffL) >> 27) + b) & 0xffffffffL;
    sum = d + ((((a ^ b) & c) ^ b) + (CONSTANTS[25] & 0xffffffffL) + (words[14] & 0xffffffffL));
    d = (((sum << 9) & 0xffffffffL | (sum & 0xffffffffL) >> 23) + a) & 0xffffffffL;
    sum = c + ((((d ^ a) & b) ^ a) + (CONSTANTS[26] & 0xffffffffL) + (words[3] & 0xffffffffL));
    c = (((sum << 14) & 0xffffffffL | (sum & 0xffffffffL) >> 18) + d) & 0xffffffffL;
    sum = b + ((((c ^ d) & a) ^ d) + (CONSTANTS[27] & 0xffffffffL) + (words[8] & 0xffffffffL));
    b = (((sum << 20) & 0xffffffffL | (sum & 0xffffffffL) >> 12) + c) & 0xffffffffL;
    sum = a + ((((b ^ c) & d) ^ c) + (CONSTANTS[28] & 0xffffffffL) + (words[13] & 0xffffffffL));
    a = (((sum << 5) & 0xffffffffL | (sum & 0xffffffffL) >> 27) + b) & 0xffffffffL;
    sum = d + ((((a ^ b) & c) ^ b) + (CONSTANTS[29] & 0xffffffffL) + (words[2] & 0xffffffffL));
    d = (((sum << 9) & 0xffffffffL | (sum & 0xffffffffL) >> 23) + a) & 0xffffffffL;
    sum = c + ((((d ^ a) & b) ^ a) + (CONSTANTS[30] & 0xffffffffL) + (words[7] & 0xffffffffL));
    c = (((sum << 14) & 0xffffffffL | (sum & 0xffffffffL) >> 18) + d) & 0xffffffffL;
    sum = b + ((((c ^ d) & a) ^ d) + (CONSTANTS[31] & 0xffffffffL) + (words[12] & 0xffffffffL));
    b = (((sum << 20) & 0xffffffffL | (sum & 0xffffffffL) >> 12) + c) & 0xffffffffL;

    // Round 3 -- H cycle, 16 times.
    sum = a + ((b ^ c ^ d) + (CONSTANTS[32] & 0xffffffffL) + (words[5] & 0xffffffffL));
    // Round 3 XORs the three other registers, with shifts 4, 11, 16, 23 and word index (5 + 3k)
    // mod 16: 5, 8, 11, 14, 1 and so on.
    a = (((sum << 4) & 0xffffffffL | (sum & 0xffffffffL) >> 28) + b) & 0xffffffffL;
    sum = d + ((a ^ b ^ c) + (CONSTANTS[33] & 0xffffffffL) + (words[8] & 0xffffffffL));
    d = (((sum << 11) & 0xffffffffL | (sum & 0xffffffffL) >> 21) + a) & 0xffffffffL;
    sum = c + ((d ^ a ^ b) + (CONSTANTS[34] & 0xffffffffL) + (words[11] & 0xffffffffL));
    c = (((sum << 16) & 0xffffffffL | (sum & 0xffffffffL) >> 16) + d) & 0xffffffffL;
    sum = b + ((c ^ d ^ a) + (CONSTANTS[35] & 0xffffffffL) + (words[14] & 0xffffffffL));
    b = (((sum << 23) & 0xffffffffL | (sum & 0xffffffffL) >> 9) + c) & 0xffffffffL;
    sum = a + ((b ^ c ^ d) + (CONSTANTS[36] & 0xffffffffL) + (words[1] & 0xffffffffL));
    a = (((sum << 4) & 0xffffffffL | (sum & 0xffffffffL) >> 28) + b) & 0xffffffffL;
    sum = d + ((a ^ b ^ c) + (CONSTANTS[37] & 0xffffffffL) + (words[4] & 0xffffffffL));
    d = (((sum << 11) & 0xffffffffL | (sum & 0xffffffffL) >> 21) + a) & 0xffffffffL;
    sum = c + ((d ^ a ^ b) + (CONSTANTS[38] & 0xffffffffL) + (words[7] & 0xffffffffL));
    c = (((sum << 16) & 0xffffffffL | (sum & 0xffffffffL) >> 16) + d) & 0xffffffffL;
    sum = b + ((c ^ d ^ a) + (CONSTANTS[39] & 0xffffffffL) + (words[10] & 0xffffffffL));
    b = (((sum << 23) & 0xffffffffL | (sum & 0xffffffffL) >> 9) + c) & 0xffffffffL;
    sum = a + ((b ^ c ^ d) + (CONSTANTS[40] & 0xffffffffL) + (words[13] & 0xffffffffL));
    a = (((sum << 4) & 0xffffffffL | (sum & 0xffffffffL) >> 28) + b) & 0xffffffffL;
    sum = d + ((a ^ b ^ c) + (CONSTANTS[41] & 0xffffffffL) + (words[0] & 0xffffffffL));
    d = (((sum << 11) & 0xffffffffL | (sum & 0xffffffffL) >> 21) + a) & 0xffffffffL;
    sum = c + ((d ^ a ^ b) + (CONSTANTS[42] & 0xffffffffL) + (words[3] & 0xffffffffL));
    c = (((sum << 16) & 0xffffffffL | (sum & 0xffffffffL) >> 16) + d) & 0xffffffffL;
    sum = b + ((c ^ d ^ a) + (CONSTANTS[43] & 0xffffffffL) + (words[6] & 0xffffffffL));
    b = (((sum << 23) & 0xffffffffL | (sum & 0xffffffffL) >> 9) + c) & 0xffffffffL;
    sum = a + ((b ^ c ^ d) + (CONSTANTS[44] & 0xffffffffL) + (words[9] & 0xffffffffL));
    a = (((sum << 4) & 0xffffffffL | (sum & 0xffffffffL) >> 28) + b) & 0xffffffffL;
    sum = d + ((a ^ b ^ c) + (CONSTANTS[45] & 0xffffffffL) + (words[12] & 0xffffffffL));
    d = (((sum << 11) & 0xffffffffL | (sum & 0xffffffffL) >> 21) + a) & 0xffffffffL;
    sum = c + ((d ^ a ^ b) + (CONSTANTS[46] & 0xffffffffL) + (words[15] & 0xffffffffL));
    c = (((sum << 16) & 0xffffffffL | (sum & 0xffffffffL) >> 16) + d) & 0xffffffffL;
    sum = b + ((c ^ d ^ a) + (CONSTANTS[47] & 0xffffffffL) + (words[2] & 0xffffffffL));
    b = (((sum << 23) & 0xffffffffL | (sum & 0xffffffffL) >> 9) + c) & 0xffffffffL;

    // Round 4 -- I cycle, 16 times.
    sum = a + (((~d | b) ^ c) + (CONSTANTS[48] & 0xffffffffL) + (words[0] & 0xffffffffL));
    // Round 4 uses (~x | y) ^ z; ~ on a long also sets bits 32-63, but the masks in the rotation
    // drop them. Shifts are 6, 10, 15, 21 and the word index is 7k mod 16: 0, 7, 14, 5, 12 and so
    // on.
    a = (((sum << 6) & 0xffffffffL | (sum & 0xffffffffL) >> 26) + b) & 0xffffffffL;
    sum = d + (((~c | a) ^ b) + (CONSTANTS[49] & 0xffffffffL) + (words[7] & 0xffffffffL));
    d = (((sum << 10) & 0xffffffffL | (sum & 0xffffffffL) >> 22) + a) & 0xffffffffL;
    sum = c + (((~b | d) ^ a) + (CONSTANTS[50] & 0xffffffffL) + (words[14] & 0xffffffffL));
    c = (((sum << 15) & 0xffffffffL | (sum & 0xffffffffL) >> 17) + d) & 0xffffffffL;
    sum = b + (((~a | c) ^ d) + (CONSTANTS[51] & 0xffffffffL) + (words[5] & 0xffffffffL));
    b = (((sum << 21) & 0xffffffffL | (sum & 0xffffffffL) >> 11) + c) & 0xffffffffL;
    sum = a + (((~d | b) ^ c) + (CONSTANTS[52] & 0xffffffffL) + (words[12] & 0xffffffffL));
    a = (((sum << 6) & 0xffffffffL | (sum & 0xffffffffL) >> 26) + b) & 0xffffffffL;
    sum = d + (((~c | a) ^ b) + (CONSTANTS[53] & 0xffffffffL) + (words[3] & 0xffffffffL));
    d = (((sum << 10) & 0xffffffffL | (sum & 0xffffffffL) >> 22) + a) & 0xffffffffL;
    sum = c + (((~b | d) ^ a) + (CONSTANTS[54] & 0xffffffffL) + (words[10] & 0xffffffffL));
    c = (((sum << 15) & 0xffffffffL | (sum & 0xffffffffL) >> 17) + d) & 0xffffffffL;
    sum = b + (((~a | c) ^ d) + (CONSTANTS[55] & 0xffffffffL) + (words[1] & 0xffffffffL));
    b = (((sum << 21) & 0xffffffffL | (sum & 0xffffffffL) >> 11) + c) & 0xffffffffL;
    sum = a + (((~d | b) ^ c) + (CONSTANTS[56] & 0xffffffffL) + (words[8] & 0xffffffffL));
    a = (((sum << 6) & 0xffffffffL | (sum & 0xffffffffL) >> 26) + b) & 0xffffffffL;
    sum = d + (((~c | a) ^ b) + (CONSTANTS[57] & 0xffffffffL) + (words[15] & 0xffffffffL));
    d = (((sum << 10) & 0xffffffffL | (sum & 0xffffffffL) >> 22) + a) & 0xffffffffL;
    sum = c + (((~b | d) ^ a) + (CONSTANTS[58] & 0xffffffffL) + (words[6] & 0xffffffffL));
    c = (((sum << 15) & 0xffffffffL | (sum & 0xffffffffL) >> 17) + d) & 0xffffffffL;
    sum = b + (((~a | c) ^ d) + (CONSTANTS[59] & 0xffffffffL) + (words[13] & 0xffffffffL));
    b = (((sum << 21) & 0xffffffffL | (sum & 0xffffffffL) >> 11) + c) & 0xffffffffL;
    sum = a + (((~d | b) ^ c) + (CONSTANTS[60] & 0xffffffffL) + (words[4] & 0xffffffffL));
    a = (((sum << 6) & 0xffffffffL | (sum & 0xffffffffL) >> 26) + b) & 0xffffffffL;
    sum = d + (((~c | a) ^ b) + (CONSTANTS[61] & 0xffffffffL) + (words[11] & 0xffffffffL));
    d = (((sum << 10) & 0xffffffffL | (sum & 0xffffffffL) >> 22) + a) & 0xffffffffL;
    sum = c + (((~b | d) ^ a) + (CONSTANTS[62] & 0xffffffffL) + (words[2] & 0xffffffffL));
    c = (((sum << 15) & 0xffffffffL | (sum & 0xffffffffL) >> 17) + d) & 0xffffffffL;
    sum = b + (((~a | c) ^ d) + (CONSTANTS[63] & 0xffffffffL) + (words[9] & 0xffffffffL));
    b = (((sum << 21) & 0xffffffffL | (sum & 0xffffffffL) >> 11) + c) & 0xffffffffL;

    // Update current state
    state[0] = (state[0] & 0xffffffffL) + a;
    state[1] = (state[1] & 0xffffffffL) + b;
    state[2] = (state[2] & 0xffffffffL) + c;
    state[3] = (state[3] & 0xffffffffL) + d;
  }

  @Override
  final protected void clearKeyMaterial(final boolean force)
  {
    // Buffers are zeroed before being dropped so digest input and state do not remain in memory.
    // After this, any call to update, digest or reset would fail on the null arrays.
    if (buffer != null) {
      ArrayUtils.clearBytes(buffer, 0, buffer.length);
      buffer = null;
    }
    if (this.state != null) {
      ArrayUtils.clearLongs(state, 0, state.length);
      state = null;
    }
    if (this.words != null) {
      ArrayUtils.clearLongs(words, 0, words.length);
      words = null;
    }
  }

  /**
   * Input may arrive in any chunk sizes: a partial block waits in buffer, so splitting the same
   * bytes differently across calls gives the same digest. super.state names the inherited field,
   * which this class's own state array hides.
   */
  @Override
  public final void update(byte[] input, int offset, int len)
  {
    // marks a run in progress (the state flag of CipherTransform)
    super.state = 1;

    // First try to complete a pending partial block. With bufferLength 10 and len 100, the else
    // branch copies 54 bytes, hashes the buffer and leaves 46 bytes for the steps below; len 54
    // fills it exactly and leaves len 0.
    if (bufferLength != 0) {
      // is there enough bytes to fill the block and process the block?
      if (len < (64 - bufferLength)) {
        // just copy data to the buffer
        MemoryCopier.copy(ArrayBase.asArray(input), offset, ArrayBase.asArray(buffer), bufferLength, len);
        bufferLength += len;
        return;
      } else {
        // fill the buffer and process it
        int fillBuffer = (64 - bufferLength);
        MemoryCopier.copy(ArrayBase.asArray(input), offset, ArrayBase.asArray(buffer), bufferLength, fillBuffer);
        processBlock(buffer, 0);
        // Clearing here means a remainder that is a whole number of blocks leaves nothing counted
        // as buffered.
        bufferLength = 0;
        offset += fillBuffer;
        len -= fillBuffer;
      }
    }

    // Whole blocks are hashed straight from the caller's array; from an empty buffer, len 150
    // gives blocks at offset and offset + 64, then 22 bytes go to the buffer.
    int numBlocks = len / 64;
    int processed = 0;
    for (int i = 0; i < numBlocks; ++i) {
      processBlock(input, offset + processed);
      processed += 64;
    }
    int leftOver = len % 64;
    if (leftOver != 0) {
      // copy the rest in buffer
      MemoryCopier.copy(ArrayBase.asArray(input), offset + processed, ArrayBase.asArray(buffer), 0, leftOver);
      // When leftOver is 0, bufferLength is already 0, either from entry or from the fill branch.
      bufferLength = leftOver;
    }
  }

  @Override
  public final byte[] digest()
  {
    // digest does not call reset, so state, byteCount and the buffer are left holding the finished
    // values afterwards.
    byte[] finishedDigest = new byte[16];
    byte[] bufferCopy = buffer;
    int bufferRemaining = bufferLength;

    // Total bytes passed to update since reset, because byteCount holds only whole blocks.
    long messageLength = byteCount + bufferRemaining;

    // Sizes the 0x80-plus-zeros run so the tail ends 8 bytes short of a block boundary. With 3
    // bytes: 56 - 3 = 53, and 3 + 53 + 8 = 64. With 60: -4 becomes 60, giving 60 + 60 + 8 = 128. A
    // remainder of exactly 56 gives 0, raised to 64 because the 0x80 byte must always fit.
    int paddingBytes = (int) (56 - (messageLength % 64));
    if (paddingBytes <= 0) {
      paddingBytes += 64;
    }

    // bufferRemaining equals messageLength mod 64, so this length is always 64 or 128.
    byte[] lengthBytes = new byte[paddingBytes + bufferRemaining + 8];

    // copy valid data from buffer
    for (int j = 0; j < bufferRemaining; ++j) {
      lengthBytes[j] = bufferCopy[j];
    }

    // first byte of the padding is '0x80'
    lengthBytes[bufferRemaining] = (byte) 0x80;
    for (int j = bufferRemaining + 1; j < bufferRemaining + paddingBytes; ++j) {
      lengthBytes[j] = 0;
    }

    // convert the length and put it into lengthBytes
    long messageBitLength = (messageLength << 3);
    // The bit count goes in little-endian order; a 3-byte message gives 24, written as 0x18 then
    // seven zero bytes. The shift by 3 drops the top three bits of the byte count, which only
    // matters past 2^61 bytes.
    int pos = bufferRemaining + paddingBytes;
    lengthBytes[pos] = (byte) (messageBitLength & 0x00ff);
    lengthBytes[++pos] = (byte) ((messageBitLength >> 8) & 0x00ff);
    lengthBytes[++pos] = (byte) ((messageBitLength >> 16) & 0x00ff);
    lengthBytes[++pos] = (byte) ((messageBitLength >> 24) & 0x00ff);
    lengthBytes[++pos] = (byte) ((messageBitLength >> 32) & 0x00ff);
    lengthBytes[++pos] = (byte) ((messageBitLength >> 40) & 0x00ff);
    lengthBytes[++pos] = (byte) ((messageBitLength >> 48) & 0x00ff);
    lengthBytes[++pos] = (byte) ((messageBitLength >> 56) & 0x00ff);

    // process the final block(s)
    processBlock(lengthBytes, 0);
    // A second block occurs when 56 to 63 bytes were buffered, leaving fewer than the 9 bytes
    // needed for 0x80 and the length.
    if (lengthBytes.length == 128) {
      // padding spilled into a second block
      processBlock(lengthBytes, 64);
    }

    // state to byte[]
    for (int i = 0; i < 4; ++i) {
      for (int j = 0; j < 4; ++j) {
        // Each word is written little-endian: byte 4i + j holds bits 8j to 8j + 7 of the masked
        // state[i], and the byte cast keeps just those low 8 bits.
        finishedDigest[(i << 2) + j] = (byte) ((state[i] & 0xffffffffL) >> (j << 3));
      }
    }

    return finishedDigest;
  }

  @Override
  public final void reset()
  {
    // Old bytes in buffer are not wiped; setting bufferLength to 0 is enough for update and digest
    // to ignore them.
    byteCount = 0;
    bufferLength = 0;

    // Fixed starting chaining values of the digest; restoring them here keeps a reused object from
    // continuing from the previous message's state.
    state[0] = 0x67452301L;
    state[1] = 0xEFCDAB89L;
    state[2] = 0x98BADCFEL;
    state[3] = 0x10325476L;
  }
}
