package app.forms.runtime.compat.system.text;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.compat.system.codecs.NullValueFormat;
import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/**
 * Represents a UTF-16 encoding of Unicode characters.
 */
@Annotation2
public class Utf16Encoding extends Ibm1148Coder {
	/**
	 * Whether big-endian byte order is used.
	 */
	private boolean bigEndian;

	/**
	 * Whether {@link #getPreamble()} returns a byte order mark.
	 */
	private boolean writeBom;

	/**
	 * Constructor
	 * <p>
	 * When {@code throwOnInvalid} is {@code true}, the decoder fallback is set to a
	 * {@link NullValueFormat}; otherwise it is a replacement fallback using U+FFFD.
	 *
	 * @param bigEndian      {@code true} if a big-endian byte order should be used; {@code false} otherwise
	 * @param writeBom       {@code true} if the Unicode byte order mark should be written to output
	 * @param throwOnInvalid selects the decoder fallback described above
	 */
	public Utf16Encoding(boolean bigEndian, boolean writeBom, boolean throwOnInvalid) {
		// Code page 1201 is used for big-endian and 1200 for little-endian.
		super(bigEndian ? 1201 : 1200);
		setFallbacks(null, throwOnInvalid
			? new NullValueFormat()
			: new UnicodeText("\uFFFD")
		);
		this.bigEndian = bigEndian;
		this.writeBom = writeBom;
		// emitBom ends up true only for little-endian, whatever writeBom is; writeBom alone
		// controls getPreamble.
		boolean flag = false;
		if (bigEndian) {
			webName = displayName = bodyName = "unicodeFFFE";
			encodingName = "Unicode (Big-Endian)";
		} else {
			webName = bodyName = displayName = "utf-16";
			encodingName = "Unicode";
			flag = true;
		}
		emitBom = flag;
		// Set to 1200 for both byte orders.
		windowsCodePage = 1200;
	}

	/**
	 * Constructor
	 * <p>
	 * Invokes the overloaded constructor with {@code throwOnInvalid} set to {@code false}.
	 *
	 * @param bigEndian {@code true} if a big-endian byte order should be used; {@code false} otherwise
	 * @param writeBom  {@code true} if the Unicode byte order mark should be written to output
	 */
	public Utf16Encoding(boolean bigEndian, boolean writeBom) {
		this(bigEndian, writeBom, false);
	}

	/**
	 * Decodes the UTF-16 bytes in the specified region and writes the result into the specified
	 * region in the output buffer.
	 *
	 * @param bytes     sequence of {@code byte}s that contains UTF-16 encoded characters
	 * @param index     index of the first byte to decode
	 * @param byteCount byte count
	 * @param chars     array to receive the decoded characters
	 * @param charIndex index of the first character to write in {@code chars}
	 * @return character count
	 */
	private int decodeInto(byte[] bytes, int index, int byteCount, char[] chars, int charIndex) {
		// Decodes through the UTF-16 charset of this byte order; no decoder state carries over between calls.
		return super.getChars(bytes, index, byteCount, chars, charIndex);
	}

	@Override
	public int getChars(byte[] bytes, int index, int byteCount, char[] chars, int charIndex) {
		// Performs no argument checks of its own.
		return decodeInto(bytes, index, byteCount, chars, charIndex);
	}

	@Override
	public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
		if (s == null) {
			throw new ArgumentNullException("s");
		}
		// Range checks on the char and byte arguments happen in encodeInto.
		return encodeInto(StringUtils2.toCharArray(s), charIndex, charCount, bytes, byteIndex);
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		// index may equal bytes.length, which allows an empty range at the end.
		if (index < 0 || index > bytes.length) {
			throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
		}
		if (count < 0 || count > bytes.length - index) {
			throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
		}
		return super.getCharCount(bytes, index, count);
	}

	@Override
	public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
		}
		if (charCount < 0 || charCount > chars.length - charIndex) {
			throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
		}
		if (byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
		}
		// Needs two bytes per char, so five chars need 10 bytes from byteIndex; otherwise this
		// throws before anything is written.
		int num = bytes.length - byteIndex;
		byte[] target = bytes.length == 0 ? new byte[1] : bytes;
		var flag = charCount << 1;
		if (num < flag) {
			throw new ArgumentException("Arg_InsufficientSpace");
		}
		super.encodeInto(chars, charIndex, charCount, target, byteIndex);
		// Returns charCount * 2, the same figure checked above.
		return flag;
	}

	@Override
	public int getMaxByteCount(int charCount) {
		if (charCount < 0) {
			throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
		}
		boolean flag = (charCount & 1) == 1;
		// Rounds charCount / 2 up and adds one, so 5 gives 3 + 1 = 4.
		return ((charCount >> 1) + (flag ? 1 : 0)) + 1;
	}

	@Override
	public int getByteCount(char[] chars, int charIndex, int charCount) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
		}
		if (charCount < 0 || charCount > chars.length - charIndex) {
			throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
		}
		// Two bytes per UTF-16 unit; a surrogate pair counts as two chars and so takes four bytes.
		return charCount << 1;
	}

	@Override
	public int getMaxEncodedBytes(int charCount) {
		if (charCount < 0) {
			throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
		}
		// Reserves room for one extra char, so 3 gives (3 + 1) * 2 = 8.
		return (int) (charCount + 1L) << 1;
	}

	@Override
	public byte[] getPreamble() {
		// FE FF marks big-endian and FF FE little-endian; the result is empty when writeBom is
		// false.
		if (writeBom) {
			if (bigEndian) {
				return new byte[] { -2, -1 };
			}
			return new byte[] { -1, -2 };
		}
		return new byte[0];
	}

	@Override
	public int getByteCount(String s) {
		if (s == null) {
			throw new ArgumentNullException("s");
		}
		return s.length() << 1;
	}

	@Override
	public String decodeBytes(byte[] bytes, int index, int count) {
		// An empty request returns before validation, so null bytes with count 0 do not throw.
		if (count == 0) {
			return StringUtils2.EMPTY;
		}
		// Counts first to size the array exactly, then decodes into it.
		char[] chars = new char[getCharCount(bytes, index, count)];
		decodeInto(bytes, index, count, chars, 0);
		return StringUtils2.fromChars(chars);
	}

	@Override
	public ByteDecoder createDecoder() {
		return super.createDecoder();
	}
}
