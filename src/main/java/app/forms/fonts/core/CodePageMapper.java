/*
 * Encodes characters for a cmap subtable that is picked by the pair held in codeSpace and
 * fallback. The pair (3, 4) sends each char through Big5 conversion, and every other pair writes
 * the raw 16-bit code unit. The package-private constructor chains to the private one, so the
 * table is stored before the two numbers are set.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.ByteConverter;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.compat.system.text.Encoding;

public class CodePageMapper {
    private int codeSpace;
    private int fallback;
    private CmapTableSet cmapTable;

    CodePageMapper(int codeSpace, int fallback, CmapTableSet cmapTable) {
        this(cmapTable);
        this.codeSpace = codeSpace;
        this.fallback = fallback;
    }

    private CodePageMapper(CmapTableSet cmapTable) {
        this.cmapTable = cmapTable;
    }

    public int getCodeSpace() {
        return this.codeSpace;
    }

    public ResizableList<Long> newCache() {
        return new ResizableList<Long>();
    }

    public int getCodeLength(char c) {
        return 0;
    }

    final CmapTableSet getCmapTable() {
        return this.cmapTable;
    }

    public int getFallback() {
        return this.fallback;
    }

    // The (3, 4) mapping takes Big5 codes; all others take the UTF-16 code unit.
    final byte[] encodeChar(char c) {
        // Only the low 16 bits of each field are compared, so a stored 0x10003 still counts as 3.
        if ( (this.codeSpace & '\uffff') == 3 && (this.fallback & '\uffff') == 4) {
            Encoding big5 = Encoding.getEncodingByName("big5");
            // The char is first turned into bytes in the Unicode encoding, because
            // Encoding.convert works from bytes in a source encoding to bytes in the target.
            byte[] unicodeBytes = Encoding.getUnicodeEncoding().encodeChars(new char[]{c});
            return Encoding.convert(Encoding.getUnicodeEncoding(), big5, unicodeBytes);
        } else {
            // A char above 0x7FFF becomes a negative short, but the cast keeps the same 16 bits.
            return ByteConverter.shortToBytes((short)c);
        }
    }

    public void putMapping(int first, int second) {
    }

    void readTable(FontDataInput input) {
    }

    final boolean isDefaultMapping() {
        // Uses the same masked test as encodeChar, negated, so it is true exactly when encodeChar
        // takes the two-byte path.
        return (this.codeSpace & '\uffff') != 3 || (this.fallback & '\uffff') != 4;
    }

    /**
     * Writes into slot 0 of both out-arrays, so each must have at least one element.
     */
    void writeSubtable(byte[][] bytes, long[] values) {
        bytes[0] = new byte[0];
        values[0] = 0L;
    }
}
