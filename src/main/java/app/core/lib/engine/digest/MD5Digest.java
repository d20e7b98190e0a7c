/*
 * Computes the 128-bit MD5 message digest incrementally. Callers feed bytes through update, which
 * fills a 64-byte block buffer, runs the four-round compression in transform on each full block
 * and keeps the running bit length in count. digest then pads the tail up to 56 bytes mod 64,
 * appends the saved length as two words and compresses the last block. It then writes the four
 * state words out little-endian. reset loads the initial chaining values, and the constructor
 * calls it, so a new instance is ready to take input.
 */
package app.core.lib.engine.digest;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;

/**
 * MD5Digest
 * 
 * MD5 algorithm
 *
 */
public final class MD5Digest extends CipherTransform
{
	/**
	 * 0x80, followed by Zero
	 */
	private static byte[] PADDING =
	{
		(byte)0x80,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
		0x00,
	};
	
	/**
	 * count[0] holds the low bits and count[1] the high bits of the total message length in bits;
	 * update and digest work out how many bytes sit in the block buffer from count[0] alone.
	 */
	private long[] count = new long[2];
	private long[] state = new long[4];				// state (ABCD)
	private byte[] buffer = new byte[64];			// 64 byte buffer (512 bits)

	/**
	 * Filled by digest and returned directly, so a later digest call writes into the same array a
	 * caller already holds.
	 */
	private byte[] digestBytes = new byte[16];

	public MD5Digest()
	{
		// hashSizeValue belongs to the base class; 128 bits matches the 16 bytes digest writes.
		// reset must run because the field initializers leave state all zero.
		hashSizeValue = 128;
		reset();
	}

  private long rotateLeft(long x, int n)
  {
  	// Rotates the low 32 bits and drops everything above them. Example: x = 0x80000001, n = 1
  	// gives 0x00000002 from the left shift OR 0x1 from the wrapped top bit, so 0x00000003.
  	return (x << n) & 0xFFFFFFFFL | (x & 0xFFFFFFFFL) >>> (32 - n);
  }

	private long plus(long base,long times)
	{
		// Addition modulo 2^32: 0xFFFFFFFF plus 2 gives 0x00000001.
		return (base + times) & 0xffffffffL;
	}

	/**
	 * transform
	 *
	 * @param X uint32_t
	 */
	private void transform(final long[] X)
	{
		// Compresses one block X of 16 little-endian words into state. Only the low 32 bits of
		// each X[k] are used, because every step masks them. The work runs on local copies, which
		// are added back into state only at the end.
		long _a = state[0];
		long _b  = state[1];
		long _c = state[2];
		long _d  = state[3];

		// work on the low 32 bits of each word
		_a &= 0xffffffffL;
		_b &= 0xffffffffL;
		_c &= 0xffffffffL;
		_d &= 0xffffffffL;

	//
	// round 1: a = b + ROTL(a + F(b, c, d) + X[k] + T, s)
	//
		_a = plus(_a, plus( plus((_b & _c) | (((~_b) & 0xffffffffL) & _d), X[0] & 0xffffffffL) , 0xd76aa478L));
		// Round 1 takes message words 0 to 15 in order with shifts 7, 12, 17, 22. Each step
		// updates a, d, c, b in turn, so the word just updated feeds the next step as its first
		// argument.
		_a = rotateLeft(_a, 7);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a & _b) | (((~_a) & 0xffffffffL) & _c), X[1] & 0xffffffffL) , 0xe8c7b756L));
		_d = rotateLeft(_d, 12);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d & _a) | (((~_d) & 0xffffffffL) & _b), X[2] & 0xffffffffL) , 0x242070dbL));
		_c = rotateLeft(_c, 17);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c & _d) | (((~_c) & 0xffffffffL) & _a), X[3] & 0xffffffffL) , 0xc1bdceeeL));
		_b = rotateLeft(_b, 22);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b & _c) | (((~_b) & 0xffffffffL) & _d), X[4] & 0xffffffffL) , 0xf57c0fafL));
		_a = rotateLeft(_a, 7);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a & _b) | (((~_a) & 0xffffffffL) & _c), X[5] & 0xffffffffL) , 0x4787c62aL));
		_d = rotateLeft(_d, 12);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d & _a) | (((~_d) & 0xffffffffL) & _b), X[6] & 0xffffffffL) , 0xa8304613L));
		_c = rotateLeft(_c, 17);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c & _d) | (((~_c) & 0xffffffffL) & _a), X[7] & 0xffffffffL) , 0xfd469501L));
		_b = rotateLeft(_b, 22);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b & _c) | (((~_b) & 0xffffffffL) & _d), X[8] & 0xffffffffL) , 0x698098d8L));
		_a = rotateLeft(_a, 7);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a & _b) | (((~_a) & 0xffffffffL) & _c), X[9] & 0xffffffffL) , 0x8b44f7afL));
		_d = rotateLeft(_d, 12);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d & _a) | (((~_d) & 0xffffffffL) & _b), X[10] & 0xffffffffL) , 0xffff5bb1L));
		_c = rotateLeft(_c, 17);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c & _d) | (((~_c) & 0xffffffffL) & _a), X[11] & 0xffffffffL) , 0x895cd7beL));
		_b = rotateLeft(_b, 22);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b & _c) | (((~_b) & 0xffffffffL) & _d), X[12] & 0xffffffffL) , 0x6b901122L));
		_a = rotateLeft(_a, 7);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a & _b) | (((~_a) & 0xffffffffL) & _c), X[13] & 0xffffffffL) , 0xfd987193L));
		_d = rotateLeft(_d, 12);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d & _a) | (((~_d) & 0xffffffffL) & _b), X[14] & 0xffffffffL) , 0xa679438eL));
		_c = rotateLeft(_c, 17);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c & _d) | (((~_c) & 0xffffffffL) & _a), X[15] & 0xffffffffL) , 0x49b40821L));
		_b = rotateLeft(_b, 22);
		_b = plus(_b,_c);

	//
	// round 2: a = b + ROTL(a + G(b, c, d) + X[k] + T, s)
	//
		_a = plus(_a, plus( plus((_b & _d) | ((_c & (~_d)) & 0xffffffffL), X[1] & 0xffffffffL) , 0xf61e2562L));
		// Round 2 takes word (1 + 5i) mod 16 at step i, giving 1, 6, 11, 0, 5 and so on, with
		// shifts 5, 9, 14, 20. Masking the second AND term strips the high ones that ~ sets in a
		// long.
		_a = rotateLeft(_a, 5);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a & _c) | ((_b & (~_c)) & 0xffffffffL), X[6] & 0xffffffffL) , 0xc040b340L));
		_d = rotateLeft(_d, 9);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d & _b) | ((_a & (~_b)) & 0xffffffffL), X[11] & 0xffffffffL) , 0x265e5a51L));
		_c = rotateLeft(_c, 14);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c & _a) | ((_d & (~_a)) & 0xffffffffL), X[0] & 0xffffffffL) , 0xe9b6c7aaL));
		_b = rotateLeft(_b, 20);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b & _d) | ((_c & (~_d)) & 0xffffffffL), X[5] & 0xffffffffL) , 0xd62f105dL));
		_a = rotateLeft(_a, 5);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a & _c) | ((_b & (~_c)) & 0xffffffffL), X[10] & 0xffffffffL) , 0x02441453L));
		_d = rotateLeft(_d, 9);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d & _b) | ((_a & (~_b)) & 0xffffffffL), X[15] & 0xffffffffL) , 0xd8a1e681L));
		_c = rotateLeft(_c, 14);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c & _a) | ((_d & (~_a)) & 0xffffffffL), X[4] & 0xffffffffL) , 0xe7d3fbc8L));
		_b = rotateLeft(_b, 20);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b & _d) | ((_c & (~_d)) & 0xffffffffL), X[9] & 0xffffffffL) , 0x21e1cde6L));
		_a = rotateLeft(_a, 5);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a & _c) | ((_b & (~_c)) & 0xffffffffL), X[14] & 0xffffffffL) , 0xc33707d6L));
		_d = rotateLeft(_d, 9);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d & _b) | ((_a & (~_b)) & 0xffffffffL), X[3] & 0xffffffffL) , 0xf4d50d87L));
		_c = rotateLeft(_c, 14);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c & _a) | ((_d & (~_a)) & 0xffffffffL), X[8] & 0xffffffffL) , 0x455a14edL));
		_b = rotateLeft(_b, 20);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b & _d) | ((_c & (~_d)) & 0xffffffffL), X[13] & 0xffffffffL) , 0xa9e3e905L));
		_a = rotateLeft(_a, 5);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a & _c) | ((_b & (~_c)) & 0xffffffffL), X[2] & 0xffffffffL) , 0xfcefa3f8L));
		_d = rotateLeft(_d, 9);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d & _b) | ((_a & (~_b)) & 0xffffffffL), X[7] & 0xffffffffL) , 0x676f02d9L));
		_c = rotateLeft(_c, 14);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c & _a) | ((_d & (~_a)) & 0xffffffffL), X[12] & 0xffffffffL) , 0x8d2a4c8aL));
		_b = rotateLeft(_b, 20);
		_b = plus(_b,_c);


	//
	// round 3: a = b + ROTL(a + H(b, c, d) + X[k] + T, s)
	//
		_a = plus(_a, plus( plus((_b ^ _c) ^ _d, X[5]  & 0xffffffffL) , 0xfffa3942L));
		// Round 3 takes word (5 + 3i) mod 16, giving 5, 8, 11, 14, 1 and so on, with shifts 4, 11,
		// 16, 23. XOR of already masked values needs no extra mask.
		_a = rotateLeft(_a, 4);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a ^ _b) ^ _c, X[8] & 0xffffffffL) , 0x8771f681L));
		_d = rotateLeft(_d, 11);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d ^ _a) ^ _b, X[11] & 0xffffffffL) , 0x6d9d6122L));
		_c = rotateLeft(_c, 16);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c ^ _d) ^ _a, X[14] & 0xffffffffL) , 0xfde5380cL));
		_b = rotateLeft(_b, 23);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b ^ _c) ^ _d, X[1] & 0xffffffffL) , 0xa4beea44L));
		_a = rotateLeft(_a, 4);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a ^ _b) ^ _c, X[4] & 0xffffffffL) , 0x4bdecfa9L));
		_d = rotateLeft(_d, 11);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d ^ _a) ^ _b, X[7] & 0xffffffffL) , 0xf6bb4b60L));
		_c = rotateLeft(_c, 16);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c ^ _d) ^ _a, X[10] & 0xffffffffL) , 0xbebfbc70L));
		_b = rotateLeft(_b, 23);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b ^ _c) ^ _d, X[13] & 0xffffffffL) , 0x289b7ec6L));
		_a = rotateLeft(_a, 4);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a ^ _b) ^ _c, X[0] & 0xffffffffL) , 0xeaa127faL));
		_d = rotateLeft(_d, 11);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d ^ _a) ^ _b, X[3] & 0xffffffffL) , 0xd4ef3085L));
		_c = rotateLeft(_c, 16);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c ^ _d) ^ _a, X[6] & 0xffffffffL) , 0x04881d05L));
		_b = rotateLeft(_b, 23);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus((_b ^ _c) ^ _d, X[9] & 0xffffffffL) , 0xd9d4d039L));
		_a = rotateLeft(_a, 4);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus((_a ^ _b) ^ _c, X[12] & 0xffffffffL) , 0xe6db99e5L));
		_d = rotateLeft(_d, 11);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus((_d ^ _a) ^ _b, X[15] & 0xffffffffL) , 0x1fa27cf8L));
		_c = rotateLeft(_c, 16);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus((_c ^ _d) ^ _a, X[2] & 0xffffffffL) , 0xc4ac5665L));
		_b = rotateLeft(_b, 23);
		_b = plus(_b,_c);


	//
	// round 4: a = b + ROTL(a + I(b, c, d) + X[k] + T, s)
	//
		_a = plus(_a, plus( plus(_c ^ (_b | (~_d)), X[0] & 0xffffffffL) , 0xf4292244L));
		_a = rotateLeft(_a, 6);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus(_b ^ (_a | (~_c)), X[7] & 0xffffffffL) , 0x432aff97L));
		_d = rotateLeft(_d, 10);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus(_a ^ (_d | (~_b)), X[14] & 0xffffffffL) , 0xab9423a7L));
		_c = rotateLeft(_c, 15);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus(_d ^ (_c | (~_a)), X[5] & 0xffffffffL) , 0xfc93a039L));
		_b = rotateLeft(_b, 21);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus(_c ^ (_b | (~_d)), X[12] & 0xffffffffL) , 0x655b59c3L));
		_a = rotateLeft(_a, 6);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus(_b ^ (_a | (~_c)), X[3] & 0xffffffffL) , 0x8f0ccc92L));
		_d = rotateLeft(_d, 10);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus(_a ^ (_d | (~_b)), X[10] & 0xffffffffL) , 0xffeff47dL));
		_c = rotateLeft(_c, 15);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus(_d ^ (_c | (~_a)), X[1] & 0xffffffffL) , 0x85845dd1L));
		_b = rotateLeft(_b, 21);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus(_c ^ (_b | (~_d)), X[8] & 0xffffffffL) , 0x6fa87e4fL));
		_a = rotateLeft(_a, 6);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus(_b ^ (_a | (~_c)), X[15] & 0xffffffffL) , 0xfe2ce6e0L));
		_d = rotateLeft(_d, 10);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus(_a ^ (_d | (~_b)), X[6] & 0xffffffffL) , 0xa3014314L));
		_c = rotateLeft(_c, 15);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus(_d ^ (_c | (~_a)), X[13] & 0xffffffffL) , 0x4e0811a1L));
		_b = rotateLeft(_b, 21);
		_b = plus(_b,_c);

		_a = plus(_a, plus( plus(_c ^ (_b | (~_d)), X[4] & 0xffffffffL) , 0xf7537e82L));
		_a = rotateLeft(_a, 6);
		_a = plus(_a,_b);

		_d = plus(_d, plus( plus(_b ^ (_a | (~_c)), X[11] & 0xffffffffL) , 0xbd3af235L));
		_d = rotateLeft(_d, 10);
		_d = plus(_d,_a);

		_c = plus(_c, plus( plus(_a ^ (_d | (~_b)), X[2] & 0xffffffffL) , 0x2ad7d2bbL));
		_c = rotateLeft(_c, 15);
		_c = plus(_c,_d);

		_b = plus(_b, plus( plus(_d ^ (_c | (~_a)), X[9] & 0xffffffffL) , 0xeb86d391L));
		_b = rotateLeft(_b, 21);
		_b = plus(_b,_c);


	//
	// binding (add to top)
	//
		state[0] = (state[0] & 0xffffffffL) + _a;
		// These sums can reach 33 bits. Each reader of state (transform's opening masks and
		// digest's output loop) keeps only the low 32 bits, so the carry is dropped where the
		// value is used.
		state[1] = (state[1] & 0xffffffffL) + _b;
		state[2] = (state[2] & 0xffffffffL) + _c;
		state[3] = (state[3] & 0xffffffffL) + _d;
	}

  /**
   * update buffer
   *
   * @param input byte array
   * @param inputOffset offset of the first byte to add
   * @param length number of bytes to add
   */
	@Override
	public final void update(byte[] input, int inputOffset, int length)
	{
    // Bytes already waiting in the block buffer: after 100 bytes, count[0] is 800, 800 >> 3 is
    // 100, and 100 & 63 is 36.
    int index = (int)((count[0] & 0xffffffffL) >> 3 & 0x3fL);		// int32_t

				// update number of bits
		if ((count[0] & 0xffffffffL) + ((long)length << 3 & 0xffffffffL) < (count[0] & 0xffffffffL))
		{
			count[1]++;
		}
		count[0] = (count[0] & 0xffffffffL) + ((long)length << 3 & 0xffffffffL);
		// length >> 29 is the part of length * 8 above 32 bits. For example, 2^29 bytes is 2^32
		// bits and adds 1 to count[1].
		count[1] = (count[1] & 0xffffffffL) + (((long)length & 0xffffffffL) >> 29);

    // This local word array shadows the byte field; this.buffer still names the 64-byte block.
    long[] buffer = new long[16];
		while (length > 0)
		{
			// Copies one byte per pass. A partial block stays in this.buffer, and the next call
			// finds its position again from count. With a length of zero the loop is skipped and
			// the buffer is untouched.
			this.buffer[index++] = input[inputOffset++];  				// add
			if (index == 64)
			{
				for (int i = 0, j = 0; i < 16; ++i, j += 4)
				{
          // Packs four bytes little-endian into word i: bytes 01 02 03 04 at j..j+3 become
          // 0x04030201.
          buffer[i] = (((long)this.buffer[j + 3] & 0xffL) << 24 & 0xffffffffL) |
                      (((long)this.buffer[j + 2] & 0xffL) << 16 & 0xffffffffL) |
                      (((long)this.buffer[j + 1] & 0xffL) << 8  & 0xffffffffL) |
                      ((long)this.buffer[j] & 0xffL);
				}

				transform(buffer);
				// After the block is compressed, filling restarts at the front of the buffer.
				index = 0;
			}

			length--;
		}
	}

	/**
	 * Finishes the hash from the current count and buffer contents. It does not call reset, so
	 * state and count keep the finished values afterwards.
	 */
	@Override
	public final byte[] digest()
	{
    long[] x = new long[16];

    // save number of bits
  	x[14] = count[0];
	  // The length is taken before padding is counted, so the two length words describe only the
	  // message.
	  x[15] = count[1];

    // pad out to 56 mod 64.
	  int index = (int)((count[0] & 0xffffffffL) >> 3 & 0x3fL);
	  // With 36 buffered bytes, 20 padding bytes reach 56. With 60 bytes, 60 padding bytes are
	  // needed: 4 finish the block and 56 start the next. padLen runs from 1 (index 55) to 64
	  // (index 56), never past PADDING's 64 entries.
	  int padLen = (index < 56) ? (56 - index) : (120 - index);

    // add the padding bytes
    {
      // Repeats update's logic inline, with PADDING as the input.
      byte[] input = PADDING;
      int inOff = 0;
      int length = padLen;
      int inputOffset = inOff;
      index = (int)(((count[0] & 0xffffffffL) >> 3) & 0x3fL);
  
      // check for carry
      if ((count[0] & 0xffffffffL) + ((long)length << 3 & 0xffffffffL) < (count[0] & 0xffffffffL))
      {
        count[1]++;
      }
      count[0] = (count[0] & 0xffffffffL) + ((long)length << 3 & 0xffffffffL);
      count[1] = (count[1] & 0xffffffffL) + (((long)length & 0xffffffffL) >> 29);

      long[] buffer = new long[16];
      while (length > 0)
      {
        // When this loop ends the buffer holds exactly 56 bytes, the space left before the two
        // length words.
        this.buffer[index++] = input[inputOffset++];

        if (index == 64)
        {
          for (int i = 0, j = 0; i < 16; ++i, j += 4)
          {
            buffer[i] = (((long)this.buffer[j + 3] & 0xffL) << 24 & 0xffffffffL) |
                        (((long)this.buffer[j + 2] & 0xffL) << 16 & 0xffffffffL) |
                        (((long)this.buffer[j + 1] & 0xffL) << 8  & 0xffffffffL) |
                        ((long)this.buffer[j] & 0xffL)     & 0xffffffffL;
          }

          transform(buffer);
          index = 0;
        }

        length--;
      }
    }

    // append the saved length and transform the last block
    {
      // Words 0 to 13 come from buffer bytes 0 to 55; words 14 and 15 already hold the saved bit
      // length.
      for (int i = 0, j = 0; i < 14; i++, j += 4)
      {
        x[i] = (((long)this.buffer[j + 3] & 0xffL) << 24 & 0xffffffffL) |
                   (((long)this.buffer[j + 2] & 0xffL) << 16 & 0xffffffffL) |
                   (((long)this.buffer[j + 1] & 0xffL) << 8  & 0xffffffffL) |
                   ((long)this.buffer[j] & 0xffL);
      }

      transform(x);
    }
  
    // write the state out little-endian
    {
      int i = 0;
      int j = 0;

      // Writes each state word lowest byte first: a word of 0x67452301 is written as 01 23 45 67.
      for (int cryptLen = 4; i < cryptLen; ++i, j += 4)
      {
        digestBytes[j]     = (byte)(state[i] & 0xffffffffL        & 0xffL);
        digestBytes[j + 1] = (byte)((state[i] & 0xffffffffL) >> 8  & 0xffL);
        digestBytes[j + 2] = (byte)((state[i] & 0xffffffffL) >> 16 & 0xffL);
        digestBytes[j + 3] = (byte)((state[i] & 0xffffffffL) >> 24 & 0xffL);
      }
    }

		return digestBytes;
	}

	@Override
	public final void reset()
	{
// The block position is always derived from count, so the byte buffer is not cleared here; once
// count is zero, the next update overwrites it from index 0.
ArrayBase.clearRange(ArrayBase.asArray(count), 0, count.length);

		state[0] = 1732584193L; // 0x67452301L;
		state[1] = 4023233417L; // 0xefcdab89L;
		state[2] = 2562383102L; // 0x98badcfeL;
		state[3] = 271733878L;  // 0x10325476L;
	}
}
