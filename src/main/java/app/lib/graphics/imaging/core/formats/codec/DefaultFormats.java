package app.lib.graphics.imaging.core.formats.codec;

import app.forms.core.collections.ObjectMap;

/**
 * Table with default format settings for different image formats, mapped by format codec names.
 */
final class DefaultFormats extends ObjectMap<String, CodecRegistry.FormatDefaults> {

	/**
	 * Creates a format table.
	 */
	DefaultFormats() {
		// Jpeg alone uses 72 for the first two values. Bmp alone uses 0.254 for the third. The
		// others share 96, 96 and 1.0.
		put("Bmp", new CodecRegistry.FormatDefaults(96, 96, 0.254f, (byte) 0));
		put("Jpeg", new CodecRegistry.FormatDefaults(72, 72, 1.0f, (byte) 0));
		put("Png", new CodecRegistry.FormatDefaults(96, 96, 1.0f, (byte) 0));
		put("Tiff", new CodecRegistry.FormatDefaults(96, 96, 1.0f, (byte) 0));
	}
}
