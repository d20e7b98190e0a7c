/*
 * Adds argument checks and buffer sizing around a code page. The array-returning encode and decode
 * methods validate the range first. They then allocate a worst-case buffer from getMaxByteCount or
 * getMaxCharCount, fill it through encodeInto or decodeInto, and copy out only the count actually
 * written. Encoding goes through the coder from getData and decoding through the one from
 * createStreamDecoder; each call builds a new object, so calls share no state here. The counting
 * and converting calls all pass true as their last flag.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;
import app.forms.lib.core.system.text.CodePage;

public class ByteCharCodec extends CodePage
{
	public ByteCharCodec( )
	{
		super(51932);
	}

	@Override
	public CharCoder getData()
	{
		return new MacRomanEncoder();
	}

	@Override
	public int getMaxByteCount(int charCount)
	{
		if (charCount < 0)
		{
			throw new ArgumentOutOfRangeException2("charCount");
		}

		// Worst case is two bytes per char plus two spare, e.g. 5 chars give (5 << 1) + 2 = 12; a
		// charCount of 1,073,741,823 or more overflows int and yields a negative size.
		return (charCount << 1) + 2;
	}

	@Override
	public char[] decodeToChars(byte[] bytes)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}

		return decodeChars(bytes, 0, bytes.length);
	}

	@Override
	public byte[] encodeToBytes(char[] chars, int charIndex, int charCount)
	{
		if (chars == null)
		{
			throw new ArgumentNullException("chars");
		}

		// charIndex equal to chars.length is accepted, so an empty range at the very end passes
		// when charCount is 0.
		if ((charIndex < 0) || charIndex > chars.length)
		{
			throw new ArgumentOutOfRangeException2("charIndex");
		}

		// The bound is written as length minus index, so this comparison cannot overflow even for
		// large charIndex values.
		if ((charCount < 0) || (charCount > (chars.length - charIndex)))
		{
			throw new ArgumentOutOfRangeException2("charCount");
		}

		// The buffer is sized for the worst case, and ret, the count encodeInto reports, decides
		// how many bytes are copied into the exact-length result.
		byte[] b = new byte[getMaxByteCount(charCount)];
		int ret = encodeInto(chars, charIndex, charCount, b, 0);
		byte[] r2 = new byte[ret];
		System.arraycopy(b, 0, r2, 0, ret);
		return r2;
	}

	@Override
	public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		return getData().encode(chars, charIndex, charCount, bytes, byteIndex, true);
	}

	@Override
	public ByteCoder createStreamDecoder()
	{
		return (new JisDoubleByteDecoder());
	}

	@Override
	public byte[] encodeChars(char[] chars)
	{
		if (chars == null)
		{
			throw new ArgumentNullException("chars");
		}

		return encodeToBytes(chars, 0, chars.length);
	}

	@Override
	public int getMaxCharCount(int byteCount)
	{
		if (byteCount < 0)
		{
			throw new ArgumentOutOfRangeException2("byteCount");
		}

		// One char per byte plus one spare, e.g. 4 bytes give 5; decodeChars then trims to the
		// count decodeInto reports.
		return byteCount + 1;
	}

	@Override
	public char[] decodeChars(byte[] bytes, int byteIndex, int byteCount)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}

		if ((byteIndex < 0) || bytes.length < byteIndex)
		{
			throw new ArgumentOutOfRangeException2("byteIndex");
		}

		if ((byteCount < 0) || bytes.length < (byteIndex + byteCount))
		{
			throw new ArgumentOutOfRangeException2("byteCount");
		}

		char[] chars = new char[getMaxCharCount(byteCount)];
		int ret = decodeInto(bytes, byteIndex, byteCount, chars, 0);
		char[] r2 = new char[ret];
		System.arraycopy(chars, 0, r2, 0, ret);
		return r2;
	}

	@Override
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		return createStreamDecoder().encode(bytes, byteIndex, byteCount, chars, charIndex, true);
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}

		if ((index < 0) || (index > bytes.length))
		{
			throw new ArgumentOutOfRangeException2("index");
		}

		if ((count < 0) || ((index + count) > bytes.length))
		{
			throw new ArgumentOutOfRangeException2("count");
		}

		return createStreamDecoder().decode(bytes, index, count, true);
	}

	@Override
	public int getByteCount(char[] chars, int index, int count)
	{
		if (chars == null)
		{
			throw new ArgumentNullException("chars");
		}

		if ((index < 0) || (index > chars.length))
		{
			throw new ArgumentOutOfRangeException2("index");
		}

		if ((count < 0) || (count > (chars.length - index)))
		{
			throw new ArgumentOutOfRangeException2("count");
		}

		return getData().decode(chars, index, count, true);
	}
}
