package app.forms.core.internal.platform.compat.system.codecs;

import app.forms.core.internal.system.text.encoding.errors.ValueRangeException;
import app.forms.runtime.compat.system.text.EmfPlusIntArrayCodec;

/**
 * Buffer that rejects every character by throwing {@link ValueRangeException}.
 */
public final class NullCharFormat extends EmfPlusIntArrayCodec {

	/**
	 * @return 0.
	 */
	@Override
	public final int remaining() {
		return 0;
	}

	/**
	 * Always throws.
	 * @param highChar The character that could not be handled.
	 * @param currentOffset The offset of the character.
	 * @exception ValueRangeException Always.
	 */
	@Override
	public final boolean fallback(char highChar, int currentOffset) {
		// The character and its offset go into the exception so the caller can see what was
		// rejected and where.
		throw new ValueRangeException(null, highChar, currentOffset);
	}

	/**
	 * @return The null character.
	 */
	@Override
	public final char nextChar() {
		return 0x0000;
	}
}
