package app.forms.core.internal.platform.compat.system.codecs;

import app.forms.runtime.compat.system.text.Codec;

/**
 * Buffer that rejects every byte sequence by throwing
 * {@link OffsetValueRangeException}.
 */
public final class ByteRangeFormat extends Codec {
	
	/**
	 * @return 0
	 */
	@Override
	public final int maxByteCount() {
		return 0;
	}

	/**
	 * Always throws.
	 * @param bytes An array of octets.
	 * @param offset The offset within the bytes.
	 * @exception OffsetValueRangeException Always.
	 */
	@Override
	public final boolean isCompleteAt(byte[] bytes, int offset) {
		// Passes the bytes and offset so the exception records where rejection happened; the null
		// message leaves the text to the exception's own handling.
		throw new OffsetValueRangeException(null, bytes, offset);
	}

	@Override
	public final char replacementChar() {
		// Never reached in normal use because isCompleteAt throws first; the null character serves
		// only as a formal value.
		return 0x0000;
	}
}
