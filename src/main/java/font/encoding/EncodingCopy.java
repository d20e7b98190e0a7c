/*
 * Plain GlyphEncoding subclass; GlyphEncoding.copy returns it holding the copied mappings.
 */
package font.encoding;

public class EncodingCopy extends GlyphEncoding {
}
