/*
 * Represents a PDF name such as /Type, storing the decoded text without its leading slash.
 * NameCodec converts in both directions: escape prepends '/' and turns characters outside the
 * printable range, delimiters and '#' into #XX hex codes, while writeChildren reads a
 * slash-prefixed token and decodes each valid #XX sequence back into one character. getTypeCode
 * and getKind both return 3, and the constructor rejects a null name.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import pdf.core.document.CharClassifier;
import app.text.writer.Element;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import io.randomaccess.ByteWriter;
import io.randomaccess.DelimitedReader;
import io.randomaccess.TokenReader;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import pdf.chart.PdfSignatureUtils;

/**
 * Represents the PDF <b>Name</b> object.
 */
public final class Name extends AbstractPdfObject implements NamedObject, Element {
    private static BasicRasterizer typeInfo;

    static {
        typeInfo = Coercions.typeInfo(NameCodec.class);
    }

    /**
     * The name value
     */
    private String name;

    public Name() {
        this("noname");
    }

    public Name(String name) {
        if(name == null)
            throw new ArgumentNullException("name");
        this.name = name;
    }

    /**
     * Gives the same escaped text that NameCodec writes, leading '/' included.
     */
    public static String toEscapedString(Name value) {
        return NameCodec.escape(value.name);
    }

    @Override
    public final NodeWriter getSerializer() {
        return new NameCodec();
    }

    /** {@inheritDoc}  */
    @Override
    public final boolean canAccept(TokenReader reader) {
        return matches(new byte[]{ reader.peekByte() });
    }

    /** {@inheritDoc}  */
    @Override
    public final String getName() {
        return (String) getValue();
    }

    /** {@inheritDoc}  */
    @Override
    public final Object getValue() {
        return name;
    }

    /** {@inheritDoc}  */
    @Override
    public final int getTypeCode() {
        return 3;
    }

    /** {@inheritDoc}  */
    @Override
    protected final PdfObject createEmpty() {
        return PdfObjectFactory.createName(this.name);
    }

    /** {@inheritDoc}  */
    @Override
    public final BasicRasterizer getKey() {
        return typeInfo;
    }

    /** {@inheritDoc}  */
    @Override
    public final void setValue(Object value) {
        this.name = (String) value;
        notifyParent(true);
    }

    /** {@inheritDoc}  */
    @Override
    public final boolean matches(byte[] bytes) {
        // Only the first byte is inspected, and a leading '/' marks a name; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return (bytes[0] & 0xff) == '/';
    }

    @Override
    public final int getKind() {
        return 3;
    }

    static class NameCodec implements NodeWriter {

        /**
         * Writes the escaped form, first recording the start offset in writtenPos[0] when writePos
         * is set; a non-Name object becomes SerializationException.
         */
        private static void writeName(ByteWriter writer, PdfObject obj, boolean writePos, long[] writtenPos) {
            try {
                Name name = (Name) obj;
                if (writePos) {
                    writtenPos[0] = writer.getPosition();
                }
                writer.writeString(escape(name.name));
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }

        /**
         * The result always starts with '/'. A character is copied as-is only when it lies in
         * 33..126, is not a delimiter and is not '#'; any other is written as '#' plus two hex
         * digits, so "A B" becomes "/A#20B" because space is 32, hex 20. An empty name yields just
         * "/".
         */
        public static String escape(String str) {
            StringBuilder builder = new StringBuilder();
            builder.append('/');
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                boolean flag = (!CharClassifier.isDelimiter(c) && c != '#' && c >= 33 && c <= '~');
                if (flag) {
                    builder.append(c);
                } else {
                    builder.append(PdfSignatureUtils.concatStrings("#", CharClassifier.toHex(c, 2)));
                }
            }
            return builder.toString();
        }

        @Override
        public void write(ByteWriter writer, PdfObject owner, long[] proxyPosition) {
            // Zeroed, then set to the offset at which the escaped name starts.
            proxyPosition[0] = 0L;
            writeName(writer, owner, true, proxyPosition);
        }

        @Override
        public void writeNode(ByteWriter writer, PdfObject owner) {
            writeName(writer, owner, false, new long[] { 0 });
        }

        @Override
        public void writeChildren(TokenReader reader, PdfObject[] children) {
            try {
                // The leading '/' must be consumed here; any other first character fails with
                // "Wrong format".
                if (reader.readChar() != '/'){
                    throw new SerializationException("Wrong format");
                }
                // Requires the reader to be a DelimitedReader; otherwise the cast fails and is
                // reported as SerializationException.
                String name = ((DelimitedReader) reader).readName();
                Name nameObj = (Name) children[0];
                String str = name;
                // Strips leading '/' characters still present in the token before decoding.
                str = StringUtils2.trimStartChars(str, '/');
                PdfSignatureUtils.charsToString(new char[] { });
                StringBuilder builder2 = new StringBuilder();
                int i = 0;
                while (i < str.length()) {
                    char c = str.charAt(i);
                    if (c == '#') {
                        // a '#' followed by two hex digits encodes one character
                        int num3;
                        int index = i + 1;

                        // Two characters must remain after '#': for "AB#2", the '#' at i=2 gives
                        // index 3, and length 4 is not greater than 4, so the '#' is kept
                        // literally.
                        if (str.length() > (index + 1)) {
                            char c1 = Character.toUpperCase(str.charAt(index));
                            char c2 = Character.toUpperCase(str.charAt(index + 1));
                            // Lower-case digits also pass because both were upper-cased first, so
                            // "#2f" decodes the same as "#2F".
                            num3 = ((CharClassifier.isHexDigit(c1) && CharClassifier.isHexDigit(c2)) ? 1 : 0);
                        } else {
                            num3 = 0;
                        }
                        if (num3 != 0) {
                            int num6;
                            int num5 = 0;
                            int num4 = 0;
                            i = index;
                            // Folds the two digits into one value: for "#4F", '4' gives 4, then
                            // 'F' gives 70-65+10 = 15, and (4 << 4) + 15 = 79, appended as 'O'.
                            while ((num4 < 2) && (i < str.length())) {
                                char c1 = Character.toUpperCase(str.charAt(i));
                                if (CharClassifier.isHexDigit(c1)) {
                                    num4++;
                                    i++;
                                    if (c1 >= 'A') {
                                        num6 = c1;
                                        num6 -= 65;
                                        num6 = ((byte) num6 & 0xff) + 10;
                                    } else {
                                        num6 = c1;
                                        num6 -= 48;
                                        num6 = (byte) num6 & 0xff;
                                    }
                                } else {
                                    break;
                                }
                                num5 = (num5 << 4) + num6;
                            }
                            builder2.append((char) num5);
                        } else {
                            // Not a valid escape, so the '#' is kept and decoding resumes at the
                            // next character.
                            builder2.append(c);
                            i += 1;
                        }
                    } else {
                        builder2.append(c);
                        i++;
                    }
                }
                // Stored directly into the field, without notifyParent.
                nameObj.name = builder2.toString();
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }
    }
}
