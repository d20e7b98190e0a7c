/*
 * Maps MIME type strings to the image format constants in CodecRegistry; all entries are added
 * when the table is constructed.
 */
package app.lib.graphics.imaging.core.formats.codec;

import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.core.collections.ObjectMap;

/**
 * Table with MIME types corresponding to supported image formats.
 */
final class MimeTypes extends ObjectMap<String, ImageFormat> {

	/**
	 * Creates a MIME type table.
	 */
	MimeTypes() {
		// The key is a single string holding several comma-separated MIME types.
		put("image/bmp, image/x-bmp, image/x-windows-bmp", CodecRegistry.BMP);
		put("image/png", CodecRegistry.PNG);
		put("image/gif", CodecRegistry.GIF);
		put("image/jpeg", CodecRegistry.JPEG);
		put("image/tiff", CodecRegistry.TIFF);
		put("image/x-emf", CodecRegistry.EMF);
		// WMF gets two separate keys that map to the same format.
		put("windows/metafile", CodecRegistry.WMF);
		put("image/x-wmf", CodecRegistry.WMF);
		put("image/vnd.microsoft.icon, image/x-icon", CodecRegistry.ICO);
	}
}
