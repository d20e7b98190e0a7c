/*
 * Implements an Encoding by handing work to the decoder and encoder that the subclass creates,
 * always passing true as the last argument. getCharCount, getByteCount and encodeToBytes first
 * reject a null array and an index or count outside it; getChars and encodeInto pass straight
 * through. The array-returning encoders encode into a scratch buffer through encodeInto and copy
 * out only the bytes written.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.Encoding;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * An encoding with null and bounds checks around its decoder and encoder.
 */
abstract class CharByteCodec extends Encoding {

	CharByteCodec(int encoding) {
		super(encoding);
	}

	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount,
			char[] chars, int charIndex) {

		return createDecoder().getChars(bytes, byteIndex, byteCount, chars, charIndex, true);
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if (index < 0 || index > bytes.length) {
			throw new ArgumentOutOfRangeException("index");
		}
		// Index 3 and count 5 on an 8-byte array pass; count 6 fails since 3 + 6 > 8.
		if (count < 0 || index + count > bytes.length) {
			throw new ArgumentOutOfRangeException("count");
		}
		return createDecoder().getCharCount(bytes, index, count, true);
	}

	@Override
	public int encodeInto(char[] chars, int charIndex, int charCount,
			byte[] bytes, int byteIndex) {

		return createEncoder().encodeInto(chars, charIndex, charCount, bytes, byteIndex,
				true);
	}

	@Override
	public int getMaxByteCount(int charCount) {
		if (charCount < 0) {
			throw new ArgumentOutOfRangeException("byteCount < 0");
		}
		// One byte per char plus one: 5 chars give 6.
		return charCount + 1;
	}

	@Override
	public int getByteCount(char[] chars, int index, int count) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		if (index < 0 || index > chars.length) {
			throw new ArgumentOutOfRangeException("index");
		}
		// Compared by subtraction, so a count near Integer.MAX_VALUE cannot overflow a sum.
		if (count < 0 || count > chars.length - index) {
			throw new ArgumentOutOfRangeException("count");
		}

		return createEncoder().encodeChars(chars, index, count, true);
	}

	@Override
	public int getMaxEncodedBytes(int charCount) {
		if (charCount < 0) {
			throw new ArgumentOutOfRangeException("byteCount < 0");
		}
		// Addition binds tighter than the shift, so this is (charCount + 1) * 4: 3 chars give 16.
		return charCount + 1 << 2;
	}

	@Override
	public byte[] encodeToBytes(char[] chars, int charIndex, int charCount) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException("charIndex");
		}
		if (charCount < 0 || charCount > chars.length - charIndex) {
			throw new ArgumentOutOfRangeException("charCount");
		}
		// The scratch buffer gets six bytes per char; 10 chars allocate 60, and only the bytes
		// encodeInto reports are copied out.
		byte[] out = new byte[charCount * 6];
		// charCount now holds the number of bytes written, which sizes the trimmed result.
		charCount = encodeInto(chars, charIndex, charCount, out, 0);
		byte[] tmp = new byte[charCount];
		System.arraycopy(out, 0, tmp, 0, tmp.length);
		return tmp;
	}

	@Override
	public byte[] encodeChars(char[] chars) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		// The sizing and trimming are the same as encodeToBytes, applied to the whole array.
		byte[] out = new byte[chars.length * 6];
		int count = encodeInto(chars, 0, chars.length, out, 0);
		byte[] tmp = new byte[count];
		System.arraycopy(out, 0, tmp, 0, tmp.length);
		return tmp;
	}


}
