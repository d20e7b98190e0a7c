/*
 * Encodes chars by looking each one up in the byteTable of the CodePage held in mode, writing one
 * or two bytes per char into the caller's array and returning how many were written. The decode
 * override only counts: it runs encode into a throwaway buffer and returns the byte total.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.CharCoder;

final class TableEncoder extends CharCoder
{
	private CodePage mode;

	TableEncoder()
	{
		this.mode = CodePage.CP50227;
	}

	@Override
	public final int decode(final char[] chars, final int index, final int count, final boolean flush)
	{
		// The scratch buffer holds 2*count+2 bytes, enough for two bytes per char. Its contents
		// are dropped and only the count is kept.
		return this.encode(chars, index, count, new byte[(count << 1) + 2], 0, flush);
	}

	@Override
	public final int encode(final char[] chars, final int charIndex, final int charCount, final byte[] bytes,
			final int byteIndex, final boolean flush)
	{
		if (chars == null)
		{
			throw new ArgumentNullException("chars");
		}
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}
		if (charIndex < 0 || charIndex > chars.length)
		{
			throw new ArgumentOutOfRangeException2("charIndex");
		}
		if (charCount < 0 || charCount > chars.length - charIndex)
		{
			throw new ArgumentOutOfRangeException2("charCount");
		}
		if (byteIndex < 0 || byteIndex > bytes.length)
		{
			throw new ArgumentOutOfRangeException2("byteIndex");
		}
		int byteCount = byteIndex;
		for (int charMaxCount = charIndex + charCount, i = charIndex; i < charMaxCount; ++i)
		{
			// Two table bytes per char; a zero lead byte means a single-byte code
			int index = chars[i] << 1;
			// Example: char 0x41 reads byteTable entries 130 and 131.
			byte g = this.mode.byteTable[index];
			byte b = this.mode.byteTable[index + 1];
			byte[] valueBytes;
			if (g != 0)
			{
				valueBytes = new byte[] { g, b };
			}
			else
			{
				valueBytes = new byte[] { b };
			}
			for(byte vb : valueBytes)
			{
				bytes[byteCount++] = vb;
			}
		}
		if (flush)
		{
			this.reset();
		}
		// The count covers only the bytes this call wrote, measured from byteIndex.
		return byteCount - byteIndex;
	}
}
