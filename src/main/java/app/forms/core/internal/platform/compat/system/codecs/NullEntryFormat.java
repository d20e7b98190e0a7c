package app.forms.core.internal.platform.compat.system.codecs;

import app.forms.runtime.compat.system.text.ComposableFont;
import app.forms.runtime.compat.system.text.EmfPlusIntArrayCodec;
import app.forms.imaging.core.Annotation2;

/**
 * A fallback whose buffer rejects every character by throwing.
 * 
 * @see NullCharFormat
 */
@Annotation2
public final class NullEntryFormat extends ComposableFont {

	/**
	 * @return 0.
	 */
	@Override
	public final int length() {
		// Returning 0 means no replacement characters are ever produced for an unencodable
		// character.
		return 0;
	}

	/**
	 * Creates and returns a new buffer.
	 * @return A new {@link NullCharFormat}.
	 */
	@Override
	public final EmfPlusIntArrayCodec createFallbackBuffer() {
		return new NullCharFormat();
	}

	/**
	 * All instances of this class are equal.
	 * @param obj A value.
	 * @return true if obj is a NullEntryFormat.
	 */
	@Override
	public final boolean equals(Object obj) {
		// Stateless, so all instances are interchangeable; the fixed hashCode below keeps equals
		// and hashCode consistent.
		return obj instanceof NullEntryFormat;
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
