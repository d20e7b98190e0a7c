package lib.text.encoding.port.runtime.system.codepages;

/**
 * Recognizes ISO-2022-JP escape sequences byte by byte.
 */
final class Iso2022Detector extends CharsetKinds {
	
	/**
	 * offset is the position nextByte would take in the sequence, and bytes holds the bytes
	 * already accepted at positions 0 to offset-1. A return of true means "still a possible
	 * prefix". When shouldStop[0] is true, detectedEncoding[0] has been set.
	 */
	@Override
	protected final boolean detectEscape(final byte[] bytes, final int offset,
			final byte nextByte, final boolean[] shouldStop,
			final CharsetKind[] detectedEncoding) {
		// Reset on every call, so a stop flag from an earlier byte never carries over into a new
		// sequence.
		shouldStop[0] = false; // default

		/*
		 * Returns true while the bytes seen so far are the start of a known
		 * escape sequence; shouldStop is set once a sequence is complete.
		 */
		switch (offset) {
		case 0:
			// Every recognised sequence starts with byte 27. Anything else is rejected at the
			// first byte.
			if (nextByte != 27) {
				return false;
			}
			break;
		case 1:
			if (bytes[0] != 27) {
				return false;
			}
			if (nextByte == '$' || nextByte == '(' || nextByte == '&') {
				// ok
			} else {
				// no match
				return false;
			}
			break;
		case 2:
			if (bytes[0] != 27) {
				return false;
			}

			// After 27 '$', the bytes '@' and 'B' finish the sequence. The byte '(' returns true
			// without stopping and leaves detectedEncoding untouched, so the caller must supply a
			// byte at offset 3.
			if (bytes[1] == '$') {
				// ESC $ @ and ESC $ B are complete, ESC $ ( needs a fourth byte
				if (nextByte == '@' || nextByte == 'B' || nextByte == '(') {
					if (nextByte != '(') {
						shouldStop[0] = true;
						detectedEncoding[0] = CharsetKind.JIS_X_0208;
					}
				} else {
					return false;
				}
			} else if (bytes[1] == '(') {
				// must be B H I J
				if (nextByte == 'B' || nextByte == 'H' || nextByte == 'I'
						|| nextByte == 'J') {
					shouldStop[0] = true;
					// Of the four accepted final bytes, only 'I' selects JIS_X_0201. 'B', 'H' and
					// 'J' all report ASCII.
					if (nextByte == 'I') {
						detectedEncoding[0] = CharsetKind.JIS_X_0201;
					} else {
						detectedEncoding[0] = CharsetKind.ASCII;
					}
				} else {
					return false;
				}
			} else if (bytes[1] == '&') {
				// must be '@'
				if (nextByte == '@') {
					shouldStop[0] = true;
					detectedEncoding[0] = CharsetKind.ASCII;
				} else {
					return false;
				}
			} else {
				// no match
				return false;
			}
			break;

		case 3:
			// This re-checks all three earlier bytes rather than relying on the caller. Only 27
			// '$' '(' 'D' is accepted here.
			if (bytes[0] == 27 && bytes[1] == '$' && bytes[2] == '('
					&& nextByte == 'D') {
				shouldStop[0] = true;
				detectedEncoding[0] = CharsetKind.JIS_X_0208;
			} else {
				return false;
			}
			break;

		default:
			// No known sequence is longer than four bytes, so any offset past 3 is rejected.
			return false;
		}

		return true;

	}

}
