/*
 * Encodes chars to bytes by looking each one up in the CodePage.CP52936 table, which holds two
 * bytes per char. Single-byte results are copied as they are, and runs of two-byte results are
 * bracketed by ~{ and ~} escapes. The inDoubleByte flag records whether output is inside such a
 * run and carries across encode calls until a flush or reset. The decode override only reuses
 * encode to count bytes.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.CharCoder;

final class HzEncoder extends CharCoder {
	private CodePage state;

	/**
	 * True between a written ~{ and its matching ~}.
	 */
	private boolean inDoubleByte = false;

	{
		state = CodePage.CP52936;
	}

	@Override
	public final void reset() {
		super.reset();
		inDoubleByte = false;
	}

	@Override
	public final int decode(char[] bytes, int charCount, int count, boolean flush) {
		// Sized for four bytes per char, either an escape pair plus two bytes or a closing pair
		// plus two bytes, with room for a final ~}. For example, 3 chars get 18 bytes.
		var bytes_ = new byte[(count << 2) + 6];
		// encode, and reset when flushing, change the mode, so it is saved and restored to leave
		// the stream state unchanged after counting.
		boolean savedMode = inDoubleByte;
		int byteCount = encode(bytes, charCount, count, bytes_, 0, flush);
		inDoubleByte = savedMode;
		return byteCount;
	}

	@Override
	public final int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
		int byteCount;
		if (chars == null)
			throw new ArgumentNullException("chars");
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if (charIndex < 0 || charIndex > chars.length)
			throw new ArgumentOutOfRangeException2("charIndex");
		if (charCount < 0 || charCount > chars.length - charIndex)
			throw new ArgumentOutOfRangeException2("charCount");
		if (byteIndex < 0 || byteIndex > bytes.length)
			throw new ArgumentOutOfRangeException2("byteIndex");

		int lastIndex = charCount + charIndex;
		int ibuf = byteIndex;
		for (int i = charIndex; i < lastIndex; i++) {
			var ch = chars[i];
			int cbSize = 0;
			byte[] b = null;
			// The table holds two bytes for each char at index ch * 2. A zero first byte means a
			// single-byte mapping, so only the second byte is kept.
			b = new byte[]{state.byteTable[(int) ch << 1], state.byteTable[((int) ch << 1) + 1]};

			if (b[0] == (byte) 0) {
				b = new byte[]{b[1]};
			}

			cbSize = b.length;

			if (cbSize == 2) {
				// A '~' with a two-byte mapping closes any open run first and is written without
				// opening a new one.
				if (ch == '~') {
					if (inDoubleByte) {
						bytes[ibuf++] = (byte) '~';
						bytes[ibuf++] = (byte) '}';
						inDoubleByte = false;
					}

					for (int ind = 0, bc = cbSize; ind < bc; ind++, ibuf++) {
						bytes[ibuf] = b[ind];
					}
				} else {
					if (!inDoubleByte) {
						bytes[ibuf++] = (byte) '~';
						bytes[ibuf++] = (byte) '{';
						inDoubleByte = true;
					}

					for (int ind = 0, bc = cbSize; ind < bc; ind++, ibuf++) {
						bytes[ibuf] = b[ind];
					}
				}
			} else {
				if (inDoubleByte) {
					bytes[ibuf++] = (byte) '~';
					bytes[ibuf++] = (byte) '}';
					inDoubleByte = false;
				}

				for (int ind = 0, bc = cbSize; ind < bc; ind++, ibuf++) {
					bytes[ibuf] = b[ind];
				}
			}
		}

		// Closing an open run with ~} and then calling reset leaves the encoder in single-byte
		// mode, so the next call starts from a clean state.
		if (flush) {
			if (inDoubleByte) {

				bytes[ibuf++] = (byte) '~';
				bytes[ibuf++] = (byte) '}';
			}
			reset();
		}
		byteCount = ibuf - byteIndex;
		return byteCount;
	}
}
