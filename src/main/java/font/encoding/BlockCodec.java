package font.encoding;

/**
 * The Windows code page 1252 encoding (WinAnsiEncoding): the code of each glyph name in this encoding. The table is empty when made; the static
 * block of ArithmeticDecoder fills the shared instance from the fourth (Windows) column of the Latin codes
 * table, and ArithmeticDecoder.select(2) hands it out.
 */
public class BlockCodec extends ArithmeticDecoder {
}
