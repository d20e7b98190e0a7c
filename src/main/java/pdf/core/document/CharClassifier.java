package pdf.core.document;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.platform.io.StreamReader;
import pdf.engine.core.model.types.ColorSpaceTypes;

import java.nio.charset.StandardCharsets;

/**
 * Character and byte helpers of the PDF reader and writer: the PDF character classes (white
 * space, delimiters, regular characters), hex and octal forms, string escapes, and conversions
 * between strings and their one-byte-per-character form.
 */
public final class CharClassifier {
    /**
     * Digits in value order, upper case; encodeHex indexes it with a nibble, 0 to 15.
     */
    private static final String HEX = "0123456789ABCDEF";

    private CharClassifier() {
    }

    /**
     * True when the reader has no more characters.
     */
    /**
     * The name of a colour-space family from its type code (the values of ColorSpaceTypes, which
     * the colour spaces report from getBufferSize); null for any other code.
     */
    public static String nameOf(int colorSpaceType) {
        // The names returned are the ones getColorSpaceType reads, so reading a returned name
        // gives back the same code. Keep the two switches in step.
        switch (colorSpaceType) {
            case ColorSpaceTypes.DEVICE_GRAY:
                return "DeviceGray";
            case ColorSpaceTypes.DEVICE_RGB:
                return "DeviceRGB";
            case ColorSpaceTypes.DEVICE_CMYK:
                return "DeviceCMYK";
            case ColorSpaceTypes.CAL_GRAY:
                return "CalGray";
            case ColorSpaceTypes.CAL_RGB:
                return "CalRGB";
            case ColorSpaceTypes.LAB:
                return "Lab";
            case ColorSpaceTypes.ICC_BASED:
                return "ICCBased";
            case ColorSpaceTypes.INDEXED:
                return "Indexed";
            case ColorSpaceTypes.PATTERN:
                return "Pattern";
            case ColorSpaceTypes.SEPARATION:
                return "Separation";
            case ColorSpaceTypes.DEVICE_N:
                return "DeviceN";
            default:
                return null;
        }
    }

    /**
     * Any negative peek result counts as the end.
     */
    public static boolean isEnd(StreamReader reader) {
        return reader.peek() < 0;
    }

    /** Widths and heights in points of the standard sizes A0 to A6, by size index. */
    private static final double[][] DEFAULT_SIZES = {
            {2384, 3370}, {1684, 2384}, {1190, 1684}, {842, 1190}, {595, 842}, {421, 595}, {297, 421}};

    /**
     * The width and height of the standard page size with the index (0 = A0 ... 4 = A4 ... 6 = A6)
     * into width[0] and height[0]; another index gives A4.
     */
    public static void getDefaultSize(int sizeIndex, double[] width, double[] height) {
        // A negative or too large index falls back to A4 (595 x 842). The one-element arrays are
        // out parameters.
        double[] size = sizeIndex >= 0 && sizeIndex < DEFAULT_SIZES.length ? DEFAULT_SIZES[sizeIndex] : DEFAULT_SIZES[4];
        width[0] = size[0];
        height[0] = size[1];
    }

    /**
     * The value limited to the range 0 to 1.
     */
    public static double clamp(double value) {
        // NaN fails both comparisons and comes back unchanged.
        return value < 0 ? 0 : (value > 1 ? 1 : value);
    }

    public static boolean contains(String text, String part) {
        // A null on either side gives false rather than throwing; an empty part is found in any
        // text.
        return text != null && part != null && text.contains(part);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * PDF white space: NUL, tab, line feed, form feed, carriage return and space.
     */
    public static boolean isWhitespace(char c) {
        // Not Character.isWhitespace, which leaves out NUL and takes in others such as vertical
        // tab.
        return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
    }

    public static boolean isLineBreak(char c) {
        return c == '\n' || c == '\r';
    }

    /**
     * PDF delimiters: ( ) < > [ ] { } / %.
     */
    public static boolean isDelimiter(char c) {
        return "()<>[]{}/%".indexOf(c) >= 0;
    }

    /**
     * A regular character is neither white space nor a delimiter.
     */
    public static boolean isRegular(char c) {
        return !isWhitespace(c) && !isDelimiter(c);
    }

    public static boolean isSpace(int code) {
        // Only the space character; tab and line breaks give false.
        return code == ' ';
    }

    public static boolean isSpaceChar(char c) {
        // Unicode space separators such as no-break space count; tab and line breaks do not.
        return Character.isSpaceChar(c);
    }

    public static boolean isHexDigit(char c) {
        // ASCII only; other digits that Character.digit accepts are rejected.
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * True when the text is not empty and every character is a hex digit.
     */
    public static boolean isHexDigit(String text) {
        if (isNullOrEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isHexDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the text is not empty and every character is a decimal digit.
     */
    public static boolean isDigit(String text) {
        if (isNullOrEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the text is not empty and every character is a letter.
     */
    public static boolean isLetter(String text) {
        if (isNullOrEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetter(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A hex string literal: text between '<' and '>'.
     */
    public static boolean isHexEncoded(String text) {
        // "<>" counts as an empty hex string; the characters between are not checked.
        return text != null && text.length() >= 2 && text.charAt(0) == '<' && text.charAt(text.length() - 1) == '>';
    }

    /**
     * A subset font name: six upper-case letters, then '+', then the font name ("ABCDEF+Arial").
     */
    public static boolean isSubsetName(String name) {
        // At least 8 characters, so one or more follow the '+'. "ABCDEF+" alone gives false.
        if (name == null || name.length() < 8 || name.charAt(6) != '+') {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (name.charAt(i) < 'A' || name.charAt(i) > 'Z') {
                return false;
            }
        }
        return true;
    }

    /**
     * The character whose code is given by two hex digits.
     */
    public static char hexPair(char high, char low) {
        // Takes two hex digits: for any other character Character.digit gives -1 and no exception
        // is thrown. Example: '4', '1' gives 0x41.
        return (char) ((Character.digit(high, 16) << 4) | Character.digit(low, 16));
    }

    /**
     * The value in upper-case hex, padded with zeros to at least the given number of digits.
     */
    public static String toHex(int value, int digits) {
        // Padding only: longer results are not cut. A negative value gives eight digits, for
        // example -1 gives "FFFFFFFF"; toHex(10, 2) gives "0A".
        StringBuilder sb = new StringBuilder(Integer.toHexString(value).toUpperCase());
        while (sb.length() < digits) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * Three octal digits of the character's low byte.
     */
    public static String toOctal(char c) {
        // The mask keeps the value at 0 to 377 octal, never more than three digits, so the
        // substring cannot fail. Example: '\n' gives "012".
        String s = Integer.toOctalString(c & 0xff);
        return "000".substring(s.length()) + s;
    }

    public static int parseOctal(String text) {
        // Throws NumberFormatException on a non-octal digit. There is no range check, so "400"
        // gives 256.
        return Integer.parseInt(text, 8);
    }

    /**
     * Bytes of a hex string; white space is skipped and an odd last digit counts as followed by 0.
     */
    public static byte[] decodeHex(String text) {
        // Null text throws. Any character that is neither a hex digit nor PDF white space throws
        // IllegalArgumentException.
        StringBuilder digits = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHexDigit(c)) {
                digits.append(c);
            } else if (!isWhitespace(c)) {
                throw new IllegalArgumentException("Not a hex digit: " + c);
            }
        }
        // "ABC" is read as "ABC0", giving bytes AB C0.
        if ((digits.length() & 1) != 0) {
            digits.append('0');
        }
        byte[] result = new byte[digits.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) hexPair(digits.charAt(2 * i), digits.charAt(2 * i + 1));
        }
        return result;
    }

    /**
     * Two upper-case hex digits for each byte.
     */
    public static String encodeHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The shift sign-extends a negative byte, and the mask keeps only the high nibble:
            // (byte) 0xA5 gives "A5".
            sb.append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
        }
        return sb.toString();
    }

    /**
     * Characters a PDF literal string must escape: the parentheses and the backslash.
     */
    public static boolean needsEscape(char c) {
        return c == '(' || c == ')' || c == '\\';
    }

    /**
     * The text that stands for the character in PDF syntax. Mode 2 (names): a character outside
     * '!'..'~', a delimiter or '#' becomes #XX of its low byte. Other modes (literal strings): a
     * backslash goes before ( ) and \.
     */
    public static String escapeChar(char c, int mode) {
        if (mode == 2) {
            // Only the low byte is written, so a character above 0xFF gives the #XX of its low
            // byte. Examples: ' ' gives "#20" and '#' gives "#23".
            return c < '!' || c > '~' || c == '#' || isDelimiter(c) ? "#" + toHex(c & 0xFF, 2) : String.valueOf(c);
        }
        // Everything else passes through, line breaks and non-ASCII characters included.
        return needsEscape(c) ? "\\" + c : String.valueOf(c);
    }

    /**
     * The character an escape letter stands for in a PDF literal string (n, r, t, b, f); any other
     * character stands for itself.
     */
    public static char unescapeChar(char c) {
        // A digit is returned as itself, so octal escapes are left to the caller. An escaped ( )
        // or \ comes back unchanged, which is its meaning.
        switch (c) {
            case 'n':
                return '\n';
            case 'r':
                return '\r';
            case 't':
                return '\t';
            case 'b':
                return '\b';
            case 'f':
                return '\f';
            default:
                return c;
        }
    }

    /**
     * One byte per character (the low byte).
     */
    public static byte[] stringToBytes(String text) {
        byte[] result = new byte[text.length()];
        for (int i = 0; i < result.length; i++) {
            // The cast keeps the low byte, so this reverses bytesToString only for codes 0 to 255.
            result[i] = (byte) text.charAt(i);
        }
        return result;
    }

    /**
     * One character per byte, codes 0 to 255.
     */
    public static String bytesToString(byte[] data) {
        // ISO-8859-1 maps each byte 0 to 255 to the character with the same code, so no byte is
        // lost or replaced.
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /**
     * A PDF text string: UTF-16 big-endian when it starts with the byte order mark FE FF,
     * otherwise one character per byte.
     */
    public static String decodeText(byte[] data) {
        // The mask is needed because bytes are signed. Data holding only the two mark bytes
        // decodes to an empty string.
        if (data.length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16BE);
        }
        return bytesToString(data);
    }

    /**
     * True when the bytes are the one-byte form of the text.
     */
    public static boolean bytesEqual(byte[] data, String text) {
        if (data == null || text == null || data.length != text.length()) {
            return false;
        }
        // The lengths are already equal, so a prefix match is a whole match.
        return startsWith(data, text);
    }

    public static boolean startsWith(byte[] data, String prefix) {
        if (data == null || prefix == null || data.length < prefix.length()) {
            return false;
        }
        for (int i = 0; i < prefix.length(); i++) {
            // Low bytes are compared on both sides, so signed bytes match characters 128 to 255.
            if ((data[i] & 0xff) != (prefix.charAt(i) & 0xff)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The runs of bytes between separators; empty runs are left out.
     */
    public static byte[][] split(byte[] data, char separator) {
        java.util.List<byte[]> parts = new java.util.ArrayList<byte[]>();
        int start = 0;
        // Runs to data.length inclusive so the last run, which has no separator after it, is kept.
        // Example: "a,,b," split on ',' gives "a" and "b".
        for (int i = 0; i <= data.length; i++) {
            // The byte is compared unsigned, so a separator above 0xFF never matches.
            if (i == data.length || (data[i] & 0xff) == separator) {
                if (i > start) {
                    parts.add(java.util.Arrays.copyOfRange(data, start, i));
                }
                start = i + 1;
            }
        }
        return parts.toArray(new byte[parts.size()][]);
    }

    /**
     * Copies the rest of the source stream into the destination.
     */
    public static void copy(AbstractStream source, AbstractStream destination) {
        byte[] buffer = new byte[8192];
        int n;
        // Stops at the first read returning 0 or less. Only the n bytes just read are written,
        // because the buffer is reused.
        while ((n = source.readInto(buffer, 0, buffer.length)) > 0) {
            destination.write(buffer, 0, n);
        }
    }

    /**
     * The standard 14 fonts in the order of the PDF specification's list; a font index names its
     * place here.
     */
    private static final String[] STANDARD_FONTS = {"Times-Roman", "Helvetica", "Courier", "Symbol",
            "Times-Bold", "Helvetica-Bold", "Courier-Bold", "ZapfDingbats", "Times-Italic", "Helvetica-Oblique",
            "Courier-Oblique", "Times-BoldItalic", "Helvetica-BoldOblique", "Courier-BoldOblique"};

    /** The predefined encodings of simple fonts, by index (2 is WinAnsiEncoding). */
    private static final String[] ENCODINGS = {"StandardEncoding", "MacRomanEncoding", "WinAnsiEncoding",
            "MacExpertEncoding"};

    /** The BaseFont name of the standard font with this index. */
    public static String getBaseFontName(int fontIndex) {
        // Throws ArrayIndexOutOfBoundsException outside 0 to 13; the indexes are the ones
        // findFontIndex gives.
        return STANDARD_FONTS[fontIndex];
    }

    /** The name of the predefined encoding with this index. */
    public static String getEncodingName(int encodingIndex) {
        // These indexes differ from parseCharCode's: here 3 is MacExpertEncoding, there it is 4.
        return ENCODINGS[encodingIndex];
    }

    /**
     * The index under which the font encodings (CodeRangeTable.typeFor) keep a simple font's
     * /BaseEncoding: 0 StandardEncoding, 1 MacRomanEncoding, 2 WinAnsiEncoding, 3 PDFDocEncoding
     * (the four columns of the Latin character table) and 4 MacExpertEncoding. A name the format
     * does not define counts as no base encoding, which the fonts read as WinAnsiEncoding (2).
     */
    public static int parseCharCode(String baseEncoding) {
        // A null name throws NullPointerException from the string switch.
        switch (baseEncoding) {
            case "StandardEncoding":
                return 0;
            case "MacRomanEncoding":
                return 1;
            case "PDFDocEncoding":
                return 3;
            case "MacExpertEncoding":
                return 4;
            default:
                return 2;
        }
    }

    /**
     * True for a font subfamily (style) name that marks a symbol face, such as "Symbol" or
     * "Dingbats": its glyphs are picked by code, so its own character map is what decodes text.
     */
    public static boolean isSymbolicSubfamily(String subfamily) {
        if (subfamily == null)
            return false;
        // ROOT locale, so "dingbat" matches on devices with a Turkish locale, where 'I' would
        // otherwise lower-case to a dotless i.
        String name = subfamily.toLowerCase(java.util.Locale.ROOT);
        return name.contains("symbol") || name.contains("dingbat");
    }

    /** True for the name of one of the standard 14 fonts. */
    public static boolean isKnownFont(String name) {
        // Scratch array; only the result is used. Matching is exact and case-sensitive.
        return findFontIndex(name, new int[1]);
    }

    /** Writes the index of the named standard font to index[0]; false (index untouched) for other names. */
    public static boolean findFontIndex(String name, int[] index) {
        for (int i = 0; i < STANDARD_FONTS.length; i++) {
            if (STANDARD_FONTS[i].equals(name)) {
                index[0] = i;
                return true;
            }
        }
        return false;
    }

    /** The bits packed eight to a byte, the first bit as the high-order bit of the first byte (a CIDSet stream). */
    public static byte[] toByteArray(app.forms.runtime.lang.core.CacheStorage.BitArray bits) {
        // Rounded up: 9 bits take 2 bytes, and the unused low bits of the last byte stay 0.
        // Example: bit 0 sets 0x80 in bytes[0]; bit 9 sets 0x40 in bytes[1].
        byte[] bytes = new byte[(bits.size() + 7) / 8];
        for (int i = 0; i < bits.size(); i++) {
            if (bits.get(i)) {
                bytes[i >> 3] |= (byte) (0x80 >> (i & 7));
            }
        }
        return bytes;
    }
}
