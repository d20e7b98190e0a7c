/*
 * A GlyphRow of Object built with a zero byte; adds nothing.
 */
package app.forms.core.format.internal.textdata;

final class BlockCodec extends GlyphTable.GlyphRow<Object> {
	BlockCodec() {
		super((byte) 0);
	}
}
