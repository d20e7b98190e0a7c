/*
 * Reports worst-case buffer sizes for conversion and returns a new table-based encoder or
 * double-byte stream decoder on each call, passing the fixed number 50227 to the base class.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

public class CodePageLimits extends AbstractCharsetCodec
{
	public CodePageLimits()
	{
		super(50227);
	}

	@Override
	public app.forms.lib.core.system.text.CharCoder getData() {
		return new TableEncoder();
	}

	@Override
	public int getMaxByteCount(int count) {
		if (count < 0) {
			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("charCount");
		} else {
			// Allows two bytes per char plus two more; for example, 5 chars gives (5 << 1) + 2 =
			// 12.
			return (count << 1) + 2;
		}
	}

	@Override
	public app.forms.lib.core.system.text.ByteCoder createStreamDecoder() {
		return new DbcsStreamDecoder();
	}

	@Override
	public int getMaxCharCount(int count) {
		if (count < 0) {
			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("byteCount");
		} else {
			// Allows one char per byte plus one more; for example, 8 bytes gives 9.
			return count + 1;
		}
	}
}
