package app.forms.runtime.compat.system.text;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

/**
 * Fallback that holds a fixed replacement string.
 */
@Annotation2
public final class UnicodeString extends ComposableFont {

	private String value;

	/**
	 * Creates a fallback that uses {@code "?"} as the replacement.
	 */
	public UnicodeString() {
		// The default replacement is a single question mark.
		this("?");
	}

	/**
	 * Creates a fallback with the given replacement.
	 *
	 * @param value the replacement string; must not contain unpaired surrogates
	 */
	public UnicodeString(String value) {
		if (value == null) {
			throw new ArgumentNullException();
		}
		// True while a high surrogate still waits for its low surrogate, and left true on any
		// pairing error.
		boolean flag = false;
		int length = value.length();
		for (int i = 0; i < length; i++) {
			if (value.charAt(i) < '\uD800' || value.charAt(i) > '\uDFFF') {
				if (flag) {
					break;
				}
			} else if (value.charAt(i) >= '\uD800' && value.charAt(i) <= '\uDBFF') {
				if (flag) {
					break;
				}
				flag = true;
			} else {
				// A low surrogate with no high surrogate before it is invalid.
				if (!flag) {
					flag = true;
					break;
				}
				flag = false;
			}
		}
		// Also catches a high surrogate at the end. A lone low or high surrogate fails, and a
		// high-low pair passes.
		if (flag) {
			throw new ArgumentException("String contains invalid Unicode code points.");
		}
		this.value = value;
	}

	@Override
	public final int length() {
		return value.length();
	}

	/**
	 * Wraps the {@link String} in a new buffer.
	 *
	 * @return the new buffer
	 */
	@Override
	public final EmfPlusIntArrayCodec createFallbackBuffer() {
		// Each call returns a fresh buffer, so buffers are never shared between callers.
		return new StringFallbackBuffer(this);
	}

	@Override
	public final boolean equals(Object obj) {
		var uri = obj instanceof UnicodeString ? (UnicodeString) obj : null;
		return (uri != null) && StringUtils2.equalsSafe(value, uri.value);
	}

	@Override
	public final int hashCode() {
		return value.hashCode();
	}

	/**
	 * Returns the {@link String} value.
	 *
	 * @return the character sequence
	 */
	public final String getValue() {
		return value;
	}
}
