package app.forms.compat.runtime.encoding.charsets.codepages;

/** 
 Escape detector for ISO-2022-JP.
*/
final class JisEscapeDetector extends
	CharsetTypes
{
	/** 
	  Checks whether up to 3 bytes followed by a next byte form an 
	escape sequence for shifting ASCII, JIS X 0201, or JIS X 0208 code sets.
	
	@param bytes Array containing 3 bytes at the most.
	@param length Length of sequence.
	@param nextByte Next byte to check for escape sequence.
	@param parseCompletion set to true if the escape sequence is complete
	@param charsetType receives the code set selected by a complete 
	escape sequence
	
	@return true if input array and a byte represent a escape sequence.
	*/
	@Override
	protected final boolean matchEscape(
		byte[] bytes, int length, 
		byte nextByte, boolean[] parseCompletion, CharsetKind[] charsetType)
	{
		boolean valid = true;
		// Cleared on every call so a caller never reads a completion left over from an earlier
		// byte.
		parseCompletion[0] = false;
		// The length says how many escape bytes are already matched; each step checks only
		// nextByte against that prefix.
		switch(length)
		{
			case 0:
				if (nextByte != 0x1B)
				{
					valid = false;
				}
				break;
			case 1:
				// After ESC, only '$' (0x24) or '(' (0x28) may follow.
				if (bytes[0] != 0x1B || nextByte != 0x24 && 
					nextByte != 0x28)
				{
					valid = false;
				}
				break;
			case 2:
				if (bytes[0] != 0x1B)
				{
					valid = false;
				}
				else if(bytes[1] == 0x24)
				{
					if(nextByte != 0x40 && nextByte != 0x42 && 
						nextByte != 0x28)
					{
						valid = false;
					}
					else
					{
						// ESC $ ( is still incomplete and needs a fourth byte, checked at length
						// 3.
						if(nextByte != 0x28)
						{
							parseCompletion[0] = true;
							charsetType[0] =
								CharsetKind.JIS_X_0208;
						}
					}
				}
				else if(bytes[1] != 0x28 || nextByte != 0x42 && 
					nextByte != 0x48 && nextByte != 0x49 && 
					nextByte != 0x4A)
				{
					valid = false;
				}
				else
				{
					parseCompletion[0] = true;
					if (nextByte == 0x49)
					{
						charsetType[0] =
							CharsetKind.JIS_X_0201;
					}
					else
					{
						charsetType[0] =
							CharsetKind.ASCII;
					}
				}
				break;
			case 3:
				// The only four-byte sequence accepted is ESC $ ( D.
				if (!(bytes[0] != 0x1B || bytes[1] != 0x24 || 
					bytes[2] != 0x28 || nextByte != 0x44))
				{
					parseCompletion[0] = true;
					charsetType[0] =
						CharsetKind.JIS_X_0208;
				}
				else
				{
					valid =  false;
				}
				break;
			// No accepted sequence exceeds four bytes, so longer prefixes are always rejected.
			default:
				valid = false;
				break;
		}
		
		return valid;
	}
	
	
}
