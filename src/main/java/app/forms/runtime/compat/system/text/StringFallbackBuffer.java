package app.forms.runtime.compat.system.text;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * Provides a {@link String}-based implementation of {@link EmfPlusIntArrayCodec}.
 * This class cannot be inherited.
 */
public final class StringFallbackBuffer extends EmfPlusIntArrayCodec {
	// Fields
	private String text;
	private int position;
	private boolean active;

	/**
	 * Constructor
	 * <p>
	 * This method specifies the {@link String} to replace the unrecognized
	 * or unrepresentable code points in encoding and decoding operations.
	 *
	 * @param fallback the {@link String}
	 */
	public StringFallbackBuffer(UnicodeString fallback) {
		if (fallback == null) {
			throw new ArgumentNullException("fallback");
		}
		text = fallback.getValue();
		position = 0;
	}

	/**
	 * Prepares the fallback buffer for use when an unknown or unrepresentable code point
	 * is encountered in the input.
	 *
	 * @param index the index of the code point in the input sequence
	 * @return {@code true} if the replacement text is not empty; {@code false} otherwise
	 */
	private boolean begin(int index) {
		// A second fallback while replacement chars are still unread is an error; a drained or
		// reset buffer may start again.
		if (active && remaining() != 0) {
			throw new ArgumentException("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
		}
		if (index < 0) {
			throw new ArgumentOutOfRangeException("index");
		}
		active = true;
		position = 0;
		// False for an empty replacement, so the caller has nothing to read.
		return text.length() > 0;
	}

	// Public instance methods
	@Override
	public final int remaining() {
		// Zero when inactive, so both a reset buffer and a fresh one report nothing pending.
		return active ? text.length() - position : 0;
	}

	@Override
	public final boolean fallback(char badCode, int index) {
		// The offending char is ignored; every fallback yields the same text.
		return begin(index);
	}

	@Override
	public final char nextChar() {
		// Returns '\0' when inactive or once the text is used up.
		if (!active) {
			return '\0';
		}
		if (position >= text.length()) {
			return '\0';
		}
		return text.charAt(position++);
	}

	@Override
	public final void reset() {
		active = false;
		position = 0;
	}
}
