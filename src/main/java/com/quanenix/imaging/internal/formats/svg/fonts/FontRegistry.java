package com.quanenix.imaging.internal.formats.svg.fonts;

/**
 * Receives the fonts an SVG document declares in its @font-face rules.
 */
public interface FontRegistry {
	/**
	 * Adds a font embedded in the document.
	 *
	 * @param name       The font-family name the rule declares.
	 * @param base64Data The font file, base64 encoded (the data URL payload).
	 */
	void addFontData(String name, String base64Data);

	/**
	 * Adds a font file the document refers to by URL.
	 *
	 * @param path The full path of an existing font file.
	 */
	void addFontFile(String path);
}
