/*
 * Table load failure carrying a message and its runtime cause.
 */
package app.forms.fonts.core;

final class WrappedFontException extends TableLoadException {
	public WrappedFontException(String message, RuntimeException cause) {
		super(message, cause);
	}
}
