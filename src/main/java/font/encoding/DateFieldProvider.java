package font.encoding;

/**
 * The Mac OS standard encoding (MacRomanEncoding): the code of each glyph name in this encoding. The table is empty when made; the static
 * block of ArithmeticDecoder fills the shared instance from the third (Mac) column of the Latin codes
 * table, and ArithmeticDecoder.select(1) hands it out.
 */
public class DateFieldProvider extends ArithmeticDecoder {
}
