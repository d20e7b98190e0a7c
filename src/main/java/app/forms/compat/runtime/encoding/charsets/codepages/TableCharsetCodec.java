/*
 * Implements a code page by routing each encode and decode request through a fresh coder.
 * Char-to-byte work goes to a new HzEncoder from getData, and byte-to-char work goes to a new
 * Utf7Decoder from createStreamDecoder. The array-returning methods check their arguments,
 * allocate a worst-case buffer from getMaxByteCount or getMaxCharCount, and fill it via encodeInto
 * or decodeInto. They then copy only the used prefix into an exactly sized result, while the count
 * methods validate ranges and defer to the same coders.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;
import app.forms.lib.core.system.text.CodePage;

public class TableCharsetCodec extends CodePage {

	public TableCharsetCodec() {
		super(52936);
	}

	/**
	 * Builds a new encoder on every call, so getByteCount, encodeInto and other callers never
	 * reuse one coder object.
	 */
	@Override
	public CharCoder getData() {
		return new HzEncoder();
	}

	@Override
	public byte[] encodeChars(final char[] chars) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		return encodeToBytes(chars, 0, chars.length);
	}

	@Override
	public int decodeInto(final byte[] bytes, final int byteIndex, final int byteCount, final char[] chars, final int charIndex) {
		return createStreamDecoder().encode(bytes, byteIndex, byteCount, chars, charIndex, true);
	}

	@Override
	public int getByteCount(final char[] chars, final int index, final int count) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		} else if (index < 0 || index > chars.length) {
			throw new ArgumentOutOfRangeException2("index");
		} else if (count < 0 || count > (chars.length - index)) {
			throw new ArgumentOutOfRangeException2("count");
		} else {
			return getData().decode(chars, index, count, true);
		}
	}

	@Override
	public int encodeInto(final char[] chars, final int charIndex, final int charCount, final byte[] bytes, final int byteIndex) {
		return getData().encode(chars, charIndex, charCount, bytes, byteIndex, true);
	}

	@Override
	public char[] decodeToChars(final byte[] bytes) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		return decodeChars(bytes, 0, bytes.length);
	}

	@Override
	public byte[] encodeToBytes(final char[] chars, final int charIndex, final int charCount) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		} else if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException2("charIndex");
		} else if (charCount < 0 || charCount > (chars.length - charIndex)) {
			throw new ArgumentOutOfRangeException2("charCount");
		} else {
			byte[] bytes;
			// Worst-case buffer: for charCount 3 it is 18 bytes, and only the first count bytes
			// reported by encodeInto are copied out.
			final byte[] bytes1 = bytes = new byte[getMaxByteCount(charCount)];
			final int count = encodeInto(chars, charIndex, charCount, bytes, 0);
			bytes = new byte[count];
			System.arraycopy(bytes1, 0, bytes, 0, count);
			return bytes;
		}
	}

	@Override
	public int getMaxByteCount(final int charCount) {
		if (charCount < 0) {
			throw new ArgumentOutOfRangeException2("charCount");
		} else {
			// Four bytes per char plus six, so 10 chars allow 46 bytes and 0 chars still allow 6.
			return (charCount << 2) + 6;
		}
	}

	@Override
	public ByteCoder createStreamDecoder() {
		return new Utf7Decoder();
	}

	@Override
	public int getCharCount(final byte[] bytes, final int index, final int count) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if (index < 0 || index > bytes.length) {
			throw new ArgumentOutOfRangeException2("index");
		} else if (count < 0 || (index + count) > bytes.length) {
			throw new ArgumentOutOfRangeException2("count");
		} else {
			return createStreamDecoder().decode(bytes, index, count, true);
		}
	}

	@Override
	public int getMaxCharCount(final int byteCount) {
		if (byteCount < 0) {
			throw new ArgumentOutOfRangeException2("byteCount");
		} else {
			// One char per byte plus one, so 5 bytes allow 6 chars.
			return byteCount + 1;
		}
	}

	@Override
	public char[] decodeChars(final byte[] bytes, final int index, final int count) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		} else if (index < 0 || bytes.length < index) {
			throw new ArgumentOutOfRangeException2("byteIndex");
		} else if (count < 0 || bytes.length < (index + count)) {
			throw new ArgumentOutOfRangeException2("byteCount");
		} else {
			char[] chars;
			// Sized by getMaxCharCount, so 4 input bytes get a 5-char buffer that is trimmed to
			// the count decodeInto returns.
			final char[] chars1 = chars = new char[getMaxCharCount(count)];
			final int charCount = decodeInto(bytes, index, count, chars, 0);
			chars = new char[charCount];
			System.arraycopy(chars1, 0, chars, 0, charCount);
			return chars;
		}
	}
	
}
