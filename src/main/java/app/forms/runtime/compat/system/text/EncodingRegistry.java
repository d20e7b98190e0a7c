/*
 * Keeps three shared instances, created once when the class loads, and returns them through static
 * getters. Subclasses supply the maximum character count and the encoder.
 */
package app.forms.runtime.compat.system.text;

import app.forms.core.internal.platform.compat.system.codecs.NullValueFormat;
import app.forms.imaging.core.Annotation2;

@Annotation2
public abstract class EncodingRegistry {

	/**
	 * getDefault returns this instance, so its callers share one object.
	 */
	private static EncodingRegistry utf8 = new NullValueFormat();
	private static EncodingRegistry ascii = new UnicodeText();
	/**
	 * The instance whose fallback text is U+FFFD.
	 */
	private static EncodingRegistry replacement = new UnicodeText("\uFFFD");

	protected EncodingRegistry() {
	}

	public static EncodingRegistry getDefault() {
		return utf8;
	}

	/**
	 * Returns the shared instance that substitutes U+FFFD.
	 *
	 * @return the replacement instance
	 */
	static EncodingRegistry getReplacement() {
		return replacement;
	}

	public static EncodingRegistry getUnicode() {
		return ascii;
	}

	public abstract int getMaxCharCount();

	public abstract Codec getEncoder();
}
