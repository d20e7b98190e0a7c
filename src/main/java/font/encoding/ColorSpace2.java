package font.encoding;

/**
 * The standard Latin text encoding (StandardEncoding): the code of each glyph name in this encoding. The table is empty when made; the static
 * block of ArithmeticDecoder fills the shared instance from the second (standard) column of the Latin codes
 * table, and ArithmeticDecoder.select(0) hands it out.
 */
public class ColorSpace2 extends ArithmeticDecoder {
}
