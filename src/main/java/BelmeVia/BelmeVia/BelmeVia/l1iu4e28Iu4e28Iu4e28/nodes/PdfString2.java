/*
 * Models a PDF string object: it keeps the raw character value, formats readable text through an
 * optional font encoder, and serializes or parses the literal "( )" and hex "< >" forms.
 * Constructors can pre-convert input for a given encoding type before storing it through
 * setRawText. The getters getText and getEncodedText lazily fill two caches via formatText, and
 * setRawText and setFont clear them. The nested handler writes the string with escaping or hex
 * digits, optionally through the writer context's encryption, and parses a token back into the
 * target's fields. Parsing sets the value, token text and hex flag directly on the target and then
 * drops its encoder.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.pdf.fonts.encoding.Type0Encoding;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.ByteConverter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.runtime.compat.system.text.Encoding;
import pdf.core.document.CharClassifier;
import app.text.writer.Element;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import io.randomaccess.ByteWriter;
import io.randomaccess.DelimitedReader;
import io.randomaccess.TokenReader;
import font.encoding.CodeRangeTable;
import font.encoding.TextEncoder;
import pdf.chart.PdfSignatureUtils;

/**
 * Represents a PDF string inside a document.
 * Handles both literal and hex-encoded strings,
 * as well as Unicode decoding via font encoders.
 */
public class PdfString2 extends AbstractPdfObject implements PdfString, PdfObjectSource, Element {

    /**
     * Font encoder used by formatText; it is null unless a non-12 encoding type was given or
     * setFont assigned one, and parsing resets it to null.
     */
    private TextEncoder encoding;
    /**
     * Shared big-endian UTF-16 encoding used to build byte-order-marked values in the constructor
     * and to decode them in formatText.
     */
    private static Encoding codePage = Encoding.getBigEndianUnicodeEncoding();
    private String value;
    /**
     * Public copy of the parsed value, assigned before any decryption in writeChildren, so it
     * keeps the undecrypted characters.
     */
    public String textValue;
    /**
     * Holds the token text read by writeChildren (hex digits uppercased) or, when null, is filled
     * on demand by readStreamText.
     */
    private String decodedValue;
    private String formattedText;
    private String cachedText;
    private boolean hexEncoded;
    /**
     * Static value handed out by getKey for every instance.
     */
    private static BasicRasterizer log = Coercions.typeInfo(PdfStringHandler.class);

    /**
     * Initializes an empty string.
     */
    public PdfString2(PdfObjectSource trailerable) {
        // Delegates with hex off and encoding type 12, which the full constructor treats as no
        // encoding.
        this(trailerable, "", false);
    }

    /**
     * Constructs a string from raw value.
     */
    public PdfString2(PdfObjectSource trailerable, String value) {
        this(trailerable, value, false);
    }

    /**
     * Constructs a string with specified font encoding.
     */
    public PdfString2(PdfObjectSource trailerable, String raw, int encodingType) {
        // Passing a non-12 type makes the full constructor convert the raw text with that encoding
        // before storing it.
        this(trailerable, raw, false, encodingType, true);
    }

    /**
     * Constructs a string with optional hex mode.
     */
    public PdfString2(PdfObjectSource trailerable, String raw, boolean useHex) {
        // Type 12 skips both the encoder lookup and any conversion, so the text is stored
        // unchanged.
        this(trailerable, raw, useHex, 12, true);
    }

    /**
     * Full constructor with hex mode and encoding type.
     */
    public PdfString2(PdfObjectSource trailerable, String raw, boolean useHex, int encodingType, boolean decode) {
        super(trailerable);
        // The null check runs after super has already received the source.
        if (trailerable == null) {
            throw new ArgumentNullException("trailerable");
        }

        hexEncoded = useHex;
        // Type 12 is the sentinel for no encoding; any other value looks up an encoder that later
        // governs formatText.
        if (encodingType != 12) {
            encoding = CodeRangeTable.typeFor(encodingType);
        }

        TextEncoder current = encoding;
        if (encodingType != 12) {
            // Types 6 and 7 bypass the encoder: both store the big-endian UTF-16 bytes as one char
            // per byte, and type 6 also prepends the byte-order mark FE FF. For "A", type 6 gives
            // the four chars FE FF 00 41, type 7 gives 00 41.
            if (encodingType == 6 || encodingType == 7) {
                if (encodingType == 6) {
                    byte[] encoded = codePage.encodeString(raw);
                    byte[] bom = new byte[encoded.length + 2];
                    bom[0] = (byte) -2;
                    bom[1] = (byte) -1;
                    System.arraycopy(encoded, 0, bom, 2, encoded.length);
                    raw = CharClassifier.bytesToString(bom);
                } else {
                    raw = CharClassifier.bytesToString(codePage.encodeString(raw));
                }
            } else {
                if (current == null) {
                    current = CodeRangeTable.typeFor(encodingType);
                }
                // Other types run the raw text through the encoder's decode before storing.
                raw = current.decode(raw);
            }
        }

        setRawText(raw);
    }

    /**
     * Sets raw internal value and resets cached forms.
     */
    private void setRawText(String v) {
        // Clears every cache, since each one was derived from the old value.
        value = v;
        decodedValue = null;
        formattedText = null;
        cachedText = null;
    }

    /**
     * Returns the formatted text depending on encoding and decode mode.
     */
    public String formatText(boolean encode) {
        // A value starting with the FE FF byte-order mark is read as big-endian UTF-16 unless the
        // font is a Type0 encoding. For chars FE FF 00 41, bytes 00 41 remain after dropping the
        // mark and decode to "A".
        if (getRawText().length() >= 2
                && getRawText().charAt(0) == '\u00fe'
                && getRawText().charAt(1) == '\u00ff'
                && !(getFont() instanceof Type0Encoding)) {
            byte[] bytes = new byte[getRawText().length() - 2];
            int i = 0;
            while (i < getRawText().length() - 2) {
                bytes[i] = (byte) getRawText().charAt(i + 2);
                i++;
            }
            return new String(codePage.decode(bytes, 0, bytes.length));
        } else if (getFont() != null) {
            TextEncoder font;
            String input;
            // A hex string under a Type0 font is encoded from the stored token text of
            // readStreamText rather than the decoded characters.
            if (isHexEncoded() && getFont() instanceof Type0Encoding) {
                font = getFont();
                input = readStreamText();
            } else {
                font = getFont();
                input = getRawText();
            }
            return font.encode(input, isHexEncoded(), encode);
        } else {
            // Without a font and without the byte-order mark, the raw value is returned as is.
            return getRawText();
        }
    }

    /**
     * Returns the handler responsible for writing this object.
     */
    @Override
    public NodeWriter getSerializer() {
        return new PdfStringHandler();
    }

    @Override
    public char encodedCharAt(int index) {
        return getEncodedText().charAt(index);
    }

    @Override
    public int getCodeLength() {
        // Type0 fonts report the code length of their CMap; every other case counts one byte per
        // code.
        if (getFont() != null && getFont() instanceof Type0Encoding) {
            return ((Type0Encoding) getFont()).getCmap().getCMap().getCodeLength();
        }
        return 1;
    }

    @Override
    public boolean canAccept(TokenReader reader) {
        // Peeks at two bytes from the reader and tests them with matches.
        return matches(reader.skipBytes(2));
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String getRawText() {
        return (String) getValue();
    }

    @Override
    public int getTypeCode() {
        // Both type and kind codes identify this object as a string.
        return 2;
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    protected final PdfObject createEmpty() {
        return PdfObjectFactory.createDocumentString(this);
    }

    public String getEncodedText() {
        // Empty results count as not cached, so an empty formatted string is recomputed on each
        // call; getText uses the same rule for its own cache.
        if (CharClassifier.isNullOrEmpty(cachedText)) {
            cachedText = formatText(true);
        }
        return cachedText;
    }

    @Override
    public String getText() {
        if (CharClassifier.isNullOrEmpty(formattedText)) {
            formattedText = formatText(false);
        }
        return formattedText;
    }

    @Override
    public BasicRasterizer getKey() {
        return PdfString2.log;
    }

    /**
     * Reads and caches the ASCII content of the underlying stream.
     */
    public String readStreamText() {
        // Only reads the stream when no token text is held; after parsing, decodedValue already
        // holds the token, so this returns it without touching the stream.
        if (decodedValue == null) {
            AbstractStream stream = getBytes();
            // The buffer size is the stream's current position, cast to int, and that many bytes
            // are read and decoded as ASCII.
            byte[] buffer = new byte[(int) stream.getPosition()];
            stream.readInto(buffer, 0, (int) stream.getPosition());
            decodedValue = Encoding.getAscii().getString(buffer);
        }
        return decodedValue;
    }

    @Override
    public void setFont(TextEncoder font) {
        // Swapping the encoder invalidates both formatted caches; decodedValue stays because it
        // does not depend on the font.
        if (encoding != font) {
            encoding = font;
            formattedText = null;
            cachedText = null;
        }
    }

    @Override
    public TextEncoder getFont() {
        return encoding;
    }

    @Override
    public void setValue(Object value) {
        if (value == null) {
            throw new ArgumentNullException();
        }
        // Non-string values fail the cast; after storing, the parent is notified of the change.
        setRawText((String) value);
        notifyParent(true);
    }

    /**
     * Checks whether the given bytes start a PDF string.
     */
    @Override
    public boolean matches(byte[] bytes) {
        char first = (char) (bytes[0] & 255);
        // "<" begins a hex string only when the next byte is not a second "<" (60), so a "<<"
        // start is rejected; otherwise only "(" matches.
        if (first == '<' && (bytes[1] & 255) != 60) {
            return true;
        } else {
            return first == '(';
        }
    }

    public boolean isHexEncoded() {
        return hexEncoded;
    }

    /**
     * Writes this object to a byte stream and parses it back from tokens.
     */
    static class PdfStringHandler implements NodeWriter {

        private PdfStringHandler() {
        }

        private static String hexEncode(String input) {
            if (input == null) {
                return null;
            }
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < input.length(); i++) {
                // Each char becomes two hex digits, so "AB" (65, 66) becomes "4142".
                result.append(CharClassifier.toHex(input.charAt(i), 2));
            }
            return result.toString();
        }

        private static String escapeLiteral(String input) {
            if (input == null) {
                return null;
            }
            StringBuilder result = new StringBuilder();
            char[] chars = StringUtils2.toCharArray(input);
            for (char c : chars) {
                // One char above 255 switches the whole input to big-endian UTF-16 bytes, prefixed
                // by the octal-escaped byte-order mark \376\377, before escaping runs over those
                // bytes.
                if (c > 255) {
                    byte[] bytes = Encoding.getBigEndianUnicodeEncoding().encodeString(input);
                    chars = StringUtils2.toCharArray(CharClassifier.bytesToString(bytes));
                    result.append("\\376\\377");
                    break;
                }
            }
            for (char c : chars) {
                // Printable chars 32 to 127 pass through, with a backslash only where needsEscape
                // asks; every other char is written as a backslash plus toOctal of its code.
                if (c >= 32 && c <= 127) {
                    if (CharClassifier.needsEscape(c)) {
                        result.append('\\');
                    }
                    result.append(c);
                } else {
                    String octal = CharClassifier.toOctal(c);
                    result.append('\\');
                    result.append(octal);
                }
            }
            return result.toString();
        }

        private static void writeObject(ByteWriter writer, PdfObject object, boolean flag, long[] positions) {
            try {
                PdfString2 str = (PdfString2) object;
                if (flag) {
                    // When asked, records the writer position before any bytes of the string are
                    // written.
                    positions[0] = writer.getPosition();
                }
                boolean hex = str.isHexEncoded();
                boolean encrypted = PdfUtils.isWritable(writer.getContext());
                StringBuilder sb = new StringBuilder();
                String content = str.getRawText();
                if (hex) {
                    sb.append('<');
                    // With encryption active, the content bytes are encrypted and converted to
                    // text with the dashes removed; otherwise the raw chars are hex-encoded.
                    sb.append(encrypted && str.getWriterContext().isEncrypting()
                            ? ByteConverter.bytesToStringAll(str.getWriterContext()
                            .encryptBytes(CharClassifier.stringToBytes(content), str)).replaceAll("-", "")
                            : hexEncode(content));
                    sb.append('>');
                } else {
                    sb.append('(');
                    // Literal strings are encrypted first and escaped afterwards, so the escaping
                    // also covers the encrypted chars.
                    sb.append(encrypted && str.getWriterContext().isEncrypting()
                            ? escapeLiteral(str.getWriterContext().encryptString(content, str))
                            : escapeLiteral(content));
                    sb.append(')');
                }
                writer.writeString(sb.toString());
            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }

        @Override
        public void write(ByteWriter writer, PdfObject object, long[] pos) {
            // The position slot is zeroed and then overwritten with the writer position by
            // writeObject.
            pos[0] = 0;
            writeObject(writer, object, true, pos);
        }

        @Override
        public void writeNode(ByteWriter writer, PdfObject object) {
            // Uses a throwaway position array because the caller does not need the start offset.
            writeObject(writer, object, false, new long[]{0});
        }

        @Override
        public void writeChildren(TokenReader reader, PdfObject[] items) {
            try {
                boolean encrypt = PdfUtils.isWritable(reader.getContext());
                PdfString2 target = (PdfString2) items[0];
                // Reads the whole delimited token, brackets included, from the reader, which must
                // be a DelimitedReader.
                String original = ((DelimitedReader) reader).readGroup();
                String[] valueHolder = new String[]{target.value};
                String[] decodedHolder = new String[]{target.decodedValue};
                boolean[] hexHolder = new boolean[]{target.hexEncoded};
                char[] buffer = new char[2];

                // The first and last chars choose the form; a mismatched or unbracketed token is
                // turned into a SerializationException by the catch below.
                if (original.charAt(0) == '<' && original.charAt(original.length() - 1) == '>') {
                    hexHolder[0] = true;
                } else if (original.charAt(0) == '(' && original.charAt(original.length() - 1) == ')') {
                    hexHolder[0] = false;
                } else {
                    throw new ClassCastException("Wrong format of PDF String.");
                }

                StringBuilder resultBuilder = new StringBuilder();
                StringBuilder fallbackBuilder = new StringBuilder(original.length());
                int count;
                int i;

                if (hexHolder[0]) {
                    fallbackBuilder.append(original.charAt(0));
                    count = 0;
                    for (i = 1; i < original.length() - 1; i++) {
                        // Whitespace between hex digits is skipped; each pair of digits becomes
                        // one char via hexPair, so "<4 1>" reads as the pair 4 and 1.
                        if (!CharClassifier.isWhitespace(original.charAt(i))) {
                            int index = count++;
                            buffer[index] = original.charAt(i);
                            fallbackBuilder.append(original.charAt(i));
                            if (count == 2) {
                                char result = CharClassifier.hexPair(buffer[0], buffer[1]);
                                resultBuilder.append(result);
                                count = 0;
                            } else if (count == 1 && i == original.length() - 1) {
                                char result = CharClassifier.hexPair(buffer[0], '0');
                                resultBuilder.append(result);
                                count = 0;
                            }
                        }
                    }

                    // The token text keeps brackets and digits without whitespace, and is
                    // uppercased below, so "<4 a>" is stored as "<4A>".
                    fallbackBuilder.append(original.charAt(original.length() - 1));
                }

                if (!hexHolder[0]) {
                    hexHolder[0] = false;
                    resultBuilder = new StringBuilder();
                    fallbackBuilder = new StringBuilder(original.length());

                    for (i = 1; i < original.length() - 1; i++) {
                        fallbackBuilder.append(original.charAt(i));
                        char current = original.charAt(i);
                        // A backslash followed by a digit starts an octal escape of up to three
                        // digits, provided at least three chars follow the backslash. For "(\101)"
                        // the digits 1, 0, 1 are consumed and parseOctal gives 65, the char "A".
                        if (original.charAt(i) == '\\') {
                            if (original.length() - i - 3 > 0 &&
                                    Character.isDigit(original.charAt(i + 1))) {
                                String octalStr;
                                if (Character.isDigit(original.charAt(i + 2))) {
                                    i += 2;
                                    if (Character.isDigit(original.charAt(i + 1))) {
                                        i++;
                                        octalStr = PdfSignatureUtils.charsToString(new char[]{
                                                original.charAt(i - 2), original.charAt(i - 1), original.charAt(i)});
                                    } else {
                                        octalStr = PdfSignatureUtils.charsToString(new char[]{
                                                original.charAt(i - 1), original.charAt(i)});
                                    }
                                } else {
                                    i++;
                                    octalStr = PdfSignatureUtils.charsToString(new char[]{original.charAt(i)});
                                }
                                // A malformed octal value appends nothing, and continue skips the
                                // generic append below.
                                try {
                                    current = (char) CharClassifier.parseOctal(octalStr);
                                    resultBuilder.append(current);
                                } catch (BaseException e) {
                                    // Ignore malformed octal
                                }
                                continue;
                            }
                            // Any other escape consumes the next char and maps it with
                            // unescapeChar.
                            i++;
                            current = CharClassifier.unescapeChar(original.charAt(i));
                        }
                        resultBuilder.append(current);
                    }
                }

                if (hexHolder[0]) {
                    decodedHolder[0] = fallbackBuilder.toString().toUpperCase();
                } else {
                    decodedHolder[0] = fallbackBuilder.toString();
                }

                valueHolder[0] = resultBuilder.toString();

                // Fields are assigned directly, so setRawText's cache clearing and setValue's
                // parent notification do not happen here.
                target.value = valueHolder[0];
                target.decodedValue = decodedHolder[0];
                target.hexEncoded = hexHolder[0];
                target.textValue = target.value;

                if (encrypt) {
                    try {
                        // Decryption replaces only value; if it fails, the undecrypted value
                        // stays.
                        target.value = target.getWriterContext().decryptString(target.value, target);
                    } catch (CryptoException2 ex) {
                        // Ignore decryption failure
                    }
                }

                // Drops any encoder, so formatText after parsing uses the byte-order-mark check or
                // returns the raw value until setFont assigns one.
                target.encoding = null;
            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }
    }
}
