/*
 * A GlyphRow of Object built with a zero byte; adds nothing.
 */
package app.forms.core.format.internal.textdata;

final class NullArgumentException extends GlyphTable.GlyphRow<Object> {
	NullArgumentException() {
		super((byte) 0);
	}
}
