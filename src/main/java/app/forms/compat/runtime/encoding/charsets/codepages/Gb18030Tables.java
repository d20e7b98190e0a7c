package app.forms.compat.runtime.encoding.charsets.codepages;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;

/**
 * The lookup tables of Gb18030Codec, filled once from the Java GB18030 charset. Each table is a
 * two-level one: an index entry holds (string << 4) | page, and the page is a run of the string.
 * <ul>
 * <li>bmpIndex/bmpTables (encoder): by the char's high byte, pages of 256 values by its low byte.
 * A value above 0x80FF is the two-byte code itself; a smaller one is 0x2000 plus the four-byte
 * linear code (less 33469 for U+E000..U+F8FF and 37801 from U+F900, as the encoder adds back);
 * 65533 marks a char that has no code.</li>
 * <li>doubleByteIndex/doubleByteTables (decoder): by lead byte, pages of 0xBF chars for the trail
 * bytes 0x40..0xFE.</li>
 * <li>fourByteIndex/fourByteTables (decoder): by the linear four-byte code's high byte, pages of
 * 256 chars by its low byte.</li>
 * </ul>
 */
final class Gb18030Tables {
    static final short[] bmpIndex = new short[256];
    static final String[] bmpTables;
    /**
     * There are 257 entries so any lead byte up to 0xFF can index; only 0x81..0xFE are filled and
     * the rest stay 0.
     */
    static final short[] doubleByteIndex = new short[257];
    static final String[] doubleByteTables;
    static final short[] fourByteIndex = new short[257];
    static final String[] fourByteTables;

    /** The highest linear four-byte code the decoder looks up in the tables. */
    private static final int LAST_TABLE_CODE = 39417;

    private Gb18030Tables() {
    }

    static {
        // If the JVM has no GB18030 charset this throws, and the class fails to initialize.
        Charset gb = Charset.forName("GB18030");
        // The encoder keeps the default REPORT actions, so an unmappable char throws and
        // encodeValue turns it into 65533.
        CharsetEncoder encoder = gb.newEncoder();
        CharsetDecoder decoder = gb.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);

        char[] bmp = new char[65536];
        for (int ch = 0; ch < 65536; ch++) {
            bmp[ch] = encodeValue(encoder, (char) ch);
        }
        bmpTables = split(bmp, 256, bmpIndex, 0);

        // 126 lead bytes by 191 trail bytes (0x40..0xFE) make 24066 chars; trail 0x7F is kept so
        // that positions stay linear.
        char[] twoByte = new char[126 * 0xBF];
        for (int lead = 0x81; lead <= 0xFE; lead++) {
            for (int trail = 0x40; trail <= 0xFE; trail++) {
                twoByte[(lead - 0x81) * 0xBF + trail - 0x40] = decodeOne(decoder, new byte[] {(byte) lead, (byte) trail});
            }
        }
        doubleByteTables = split(twoByte, 0xBF, doubleByteIndex, 0x81);

        // Linear code to bytes works like this: 0 -> 81 30 81 30, 10 -> 81 30 82 30, 1260 -> 81 31
        // 81 30.
        int pages = (LAST_TABLE_CODE >> 8) + 1;
        char[] fourByte = new char[pages * 256];
        for (int code = 0; code < fourByte.length; code++) {
            int rest = code;
            byte b3 = (byte) (rest % 10 + 0x30);
            rest /= 10;
            byte b2 = (byte) (rest % 126 + 0x81);
            rest /= 126;
            byte b1 = (byte) (rest % 10 + 0x30);
            byte b0 = (byte) (rest / 10 + 0x81);
            fourByte[code] = decodeOne(decoder, new byte[] {b0, b1, b2, b3});
        }
        fourByteTables = split(fourByte, 256, fourByteIndex, 0);
    }

    /** Cuts values into strings of 16 pages and points index[first + page number] at each page. */
    private static String[] split(char[] values, int pageSize, short[] index, int first) {
        // values.length must be a multiple of pageSize, or the remainder gets no index entry; the
        // callers pass 65536/256, 24066/191 and 39424/256.
        int pageCount = values.length / pageSize;
        String[] tables = new String[(pageCount + 15) / 16];
        for (int t = 0; t < tables.length; t++) {
            int start = t * 16 * pageSize;
            tables[t] = new String(values, start, Math.min(16 * pageSize, values.length - start));
        }
        for (int page = 0; page < pageCount; page++) {
            // Because pages are numbered in order, each entry equals its page number: page 37 ->
            // (2 << 4) | 5 = 37.
            index[first + page] = (short) (((page / 16) << 4) | (page % 16));
        }
        return tables;
    }

    private static char decodeOne(CharsetDecoder decoder, byte[] bytes) {
        try {
            // The whole-buffer decode resets the decoder first, so no state carries from one code
            // to the next.
            CharBuffer chars = decoder.decode(ByteBuffer.wrap(bytes));
            // A code that decodes to a pair (outside the BMP) or to nothing has no table char.
            return chars.remaining() == 1 ? chars.get(0) : '\uFFFD';
        } catch (CharacterCodingException e) {
            return '\uFFFD';
        }
    }

    private static char encodeValue(CharsetEncoder encoder, char ch) {
        if (Character.isSurrogate(ch)) {
            return 65533;
        }
        ByteBuffer bytes;
        try {
            bytes = encoder.encode(CharBuffer.wrap(new char[] {ch}));
        } catch (CharacterCodingException e) {
            return 65533;
        }
        // Two-byte leads are at least 0x81, so these values land above 0x80FF; for example, B0 A1
        // -> 0xB0A1.
        if (bytes.remaining() == 2) {
            return (char) (((bytes.get(0) & 0xFF) << 8) | (bytes.get(1) & 0xFF));
        }
        if (bytes.remaining() != 4) {
            // Only ASCII takes one byte, and the encoder writes ASCII itself.
            return (char) (bytes.get(0) & 0xFF);
        }
        // This is the inverse of the byte split in the static block, so 81 30 82 30 -> 10.
        int code = ((((bytes.get(0) & 0xFF) - 0x81) * 10 + ((bytes.get(1) & 0xFF) - 0x30)) * 126
                + ((bytes.get(2) & 0xFF) - 0x81)) * 10 + ((bytes.get(3) & 0xFF) - 0x30);
        // The 0xF900 test must come first, because those chars also pass the 0xE000 one.
        if (ch >= 0xF900) {
            code -= 37801;
        } else if (ch >= 0xE000) {
            code -= 33469;
        }
        return (char) (code + 0x2000);
    }
}
