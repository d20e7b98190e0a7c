/*
 * Encodes a range of chars into bytes using the byte table of a fixed CodePage, writing one or two
 * bytes per char after checking its arguments. decode only delegates to encode with a scratch
 * buffer and returns the byte count.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.lib.core.system.text.CharCoder;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;

final class Cp1047Encoder extends CharCoder {

	private CodePage tables = CodePage.CP51936;

	@Override
	public final int decode(char[] chars, int charIndex, int charCount, boolean flush) {
		// The scratch buffer of charCount*2+2 bytes (10 for 4 chars) covers the worst case of two
		// bytes per char. The bytes themselves are discarded.
		return this.encode(chars, charIndex, charCount, new byte[(charCount << 1) + 2], 0, flush);
	}
	
	@Override
	public final int encode(final char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}

		// charIndex equal to chars.length passes this check, but the next check then forces
		// charCount to 0.
		if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException2("charIndex");
		}

		if (charCount < 0 || charCount > chars.length - charIndex) {
			throw new ArgumentOutOfRangeException2("charCount");
		}

		// byteIndex equal to bytes.length passes this check and fails only if a byte is then
		// written.
		if (byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentOutOfRangeException2("byteIndex");
		}

		int endIndex = charIndex + charCount;
		int outIndex = byteIndex;
		
		for (int i = charIndex; i < endIndex; ++i) {
			char ch = chars[i];
			// two table bytes per char; a zero lead byte means a single-byte code
			final byte lead = this.tables.byteTable[ch << 1];
			final byte trail = this.tables.byteTable[(ch << 1) + 1];
			// For char 0x41 the pair sits at byteTable[0x82] and [0x83]. A non-zero lead writes
			// both bytes; otherwise only the trail byte is written.
			byte[] encoded = lead != 0 ? new byte[]{lead,trail} : new byte[]{trail};
			
			for (byte value : encoded) {
				// The output capacity is not checked. bytes must have room for up to two bytes per
				// char after byteIndex, or this write throws ArrayIndexOutOfBoundsException
				// partway through, with the earlier bytes already written.
				bytes[outIndex++] = value;
			}
		}
		
		if (flush) {
			reset();
		}
		
		// The result is the number of bytes written, between charCount and 2*charCount.
		return outIndex - byteIndex;
	}
}
