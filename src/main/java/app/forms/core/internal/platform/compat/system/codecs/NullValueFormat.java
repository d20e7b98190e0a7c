package app.forms.core.internal.platform.compat.system.codecs;

import app.forms.runtime.compat.system.text.Codec;
import app.forms.runtime.compat.system.text.EncodingRegistry;
import app.forms.imaging.core.Annotation2;

/**
 * A fallback whose buffer rejects every byte sequence by throwing.
 * 
 * @see ByteRangeFormat
 */
@Annotation2
public final class NullValueFormat extends EncodingRegistry {

	/**
	 * @return 0.
	 */
	@Override
	public final int getMaxCharCount() {
		// Returning 0 means this fallback never produces replacement characters.
		return 0;
	}

	/**
	 * Creates and returns a new buffer.
	 * @return A new {@link ByteRangeFormat}.
	 */
	@Override
	public final Codec getEncoder() {
		return new ByteRangeFormat();
	}

	/**
	 * All instances of this class are equal.
	 * @param obj A value.
	 * @return true if obj is a NullValueFormat.
	 */
	@Override
	public final boolean equals(Object obj) {
		// Any two instances compare equal because the class has no state; hashCode returns a
		// constant to stay consistent with this.
		return obj instanceof NullValueFormat;
	}

	/**
	 * Gets the fixed hash code for the current class.
	 * @return Zero
	 */
	@Override
	public final int hashCode() {
		return 0;
	}
}
