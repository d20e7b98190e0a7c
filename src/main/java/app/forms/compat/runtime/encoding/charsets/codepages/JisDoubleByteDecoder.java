package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;

/** 
 JIS Double byte decoder.
*/
final class JisDoubleByteDecoder extends ByteCoder
{
	/**
	 * Only the character table of this code page is read; the mode is never changed after
	 * construction.
	 */
	private CodePage _mode =
		CodePage.CP51932;
	private byte _leadByte;
	private boolean _leadByteDetected = false;
	
	/** 
	 Decodes an array of bytes into a new array of characters.
	 
	 @param bytes The byte array to convert.
	 @param index The first element of bytes to convert.
	 @param count The number of bytes to convert.
	 @param flush true to clear the internal state of the decoder 
	; otherwise, false.
	 @return The number of characters produced by decoding 
	count elements of the bytes array starting at index.
	*/
	@Override
	public final int decode(
		byte[] bytes, int index, int count, boolean flush)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}
		if (0 > index || index > bytes.length)
		{
			throw new ArgumentOutOfRangeException2("index");
		}
		if (0 > count || count > bytes.length - index)
		{
			throw new ArgumentOutOfRangeException2("count");
		}
		
		// The buffer holds count plus one chars, enough because each input byte and a pending
		// lead byte yield at most one char each; the decoded chars are discarded, only their
		// count is returned, and the decoder state is left as it was.
		var chars = new char[count + 1];
		byte savedLeadByte = _leadByte;
		boolean savedLeadByteDetected = _leadByteDetected;
		
		try
		{
			return encode(bytes, index, count, chars, 0, flush);
		}
		finally
		{
			_leadByte = savedLeadByte;
			_leadByteDetected = savedLeadByteDetected;
		}
	}
	
	/** 
	 Decodes an array of bytes without flushing the decoder.
	 
	 @param bytes The byte array to convert.
	 @param index Start index of the byte array to convert.
	 @param count The number of bytes to convert.
	 @return An integer that specifies the number of characters 
	produced by the operation.
	*/
	@Override
	public final int decodeInto(byte[] bytes, int index, int count)
	{
		return decode(bytes, index, count, false);
	}
	
	/** 
	 Converts the specified byte array into another specified 
	character array.
	 
	 @param bytes The byte array to convert.
	 @param byteIndex The index of the first byte to decode.
	 @param byteCount The number of bytes to decode.
	 @param chars A character array to hold the output data.
	 @param charIndex The index of the first character location in 
	chars to write to.
	 @param flush true to clear the internal state of the decoder 
	; otherwise, false.
	 @return An integer that specifies the number of characters 
	produced by the operation.
	*/
	@Override
	public final int encode(
		byte[] bytes, int byteIndex, int byteCount, char[] chars, 
		int charIndex, boolean flush)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}
		if (chars == null)
		{
			throw new ArgumentNullException("chars");
		}
		if (0 > byteIndex || byteIndex > bytes.length)
		{
			throw new ArgumentOutOfRangeException2("byteIndex");
		}
		if (0 > byteCount || byteIndex + byteCount > bytes.length)
		{
			throw new ArgumentOutOfRangeException2("byteCount");
		}
		if (0 > charIndex || charIndex > chars.length)
		{
			throw new ArgumentOutOfRangeException2("charIndex");
		}
		
		// Remembers the start so the return value counts only chars written by this call.
		int charInit = charIndex;
		
		{
			// No check is made that chars has room; writing past its end throws from the array
			// access.
			while (byteCount-- > 0)
			{
				int b = bytes[byteIndex++] & 0xFF;
				if (_leadByteDetected)
				{
					// The table index is lead byte times 256 plus trail byte, e.g. lead 0xA4 and
					// trail 0xA2 give 0xA4A2; the value is stored as a char without checking for
					// an unmapped entry.
					int charIndex_ = _mode.charTable[
						((_leadByte & 0xFF) << 8) | b];
					chars[charIndex++] = (char)charIndex_;
					
					_leadByteDetected = false;
					
					continue;
				}
				char ch;
				// Bytes 0xA1 through 0xFE and 0x8E start a two-byte pair and produce no output
				// until the next byte arrives.
				if (b > 0xA0 && b < 0xFF || b == 0x8E)
				{
					_leadByte = (byte)b;
					// A lead byte is held across calls, so a pair split between two buffers still
					// decodes as one character unless flush is requested first.
					_leadByteDetected = true;
					continue;
				}
				else
				{
					if (b <= 0x80)
					{
						ch = (char)b;
					}
					else if (b == 0xA0)
					{
						ch = '\uF8F0';
					}
					else if (b == 0xFF)
					{
						ch = '\uF8F3';
					}
					else
					{
						// Bytes 0x81 through 0x9F, except 0x8E, have no mapping and become U+30FB.
						ch = (char)0x30FB;
					}
					chars[charIndex++] = ch;
				}
			}
			if (flush)
			{
				// A dangling lead byte is emitted as a replacement character
				if (_leadByteDetected)
				{
					chars[charIndex++] =
						'\u30FB';
				}
				
				flush();
			}
			
			// A trailing lead byte without flush adds nothing here and is counted on a later call.
			return charIndex - charInit;
		}
	}
	
	/** 
	 Converts the specified byte array into another specified 
	character array without flushing the decoder.
	 
	 @param bytes The byte array to convert.
	 @param byteIndex The index of the first byte to decode.
	 @param byteCount The number of bytes to decode.
	 @param chars A character array to hold the output data.
	 @param charIndex The index of the first character location in 
	chars to write to.
	 @return The number of characters written into chars.
	*/
	@Override
	public final int encodeInto(
		byte[] bytes, int byteIndex, int byteCount, char[] chars, 
		int charIndex)
	{
		return encode(bytes, byteIndex, byteCount, chars, charIndex, 
			false);
	}
	
	/** Set the decoder back to its initial state. */
	@Override
	public final void flush()
	{
		super.flush();
		// Clears a pending lead byte so the next call starts a fresh pair.
		_leadByteDetected = false;
	}
}
