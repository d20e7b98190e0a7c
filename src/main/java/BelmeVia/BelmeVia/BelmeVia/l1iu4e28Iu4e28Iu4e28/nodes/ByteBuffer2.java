/*
 * Models a PDF header version line as a node whose text has the form "PDF-<version>". setVersion
 * and getVersion convert between that text and a double, and the nested VersionCodec writes the
 * text as a '%'-prefixed line and reads it back from a TokenReader. getTypeCode and getKind both
 * return 12, and getKey returns a key computed once per class from the codec type.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import pdf.core.document.CharClassifier;
import app.text.writer.Element;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.Convert;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import pdf.chart.PdfSignatureUtils;

public final class ByteBuffer2 extends AbstractPdfObject implements PdfVersion, Element {
    private static BasicRasterizer typeInfo;

    static {
        typeInfo = Coercions.typeInfo(VersionCodec.class);
    }

    private String text;

    public ByteBuffer2(String text) {
        // Text containing "PDF-" is kept; text failing both contains checks is rejected, with the
        // text itself as the exception message.
        if (CharClassifier.contains(text, "PDF-") || CharClassifier.contains(text, "")){
            this.text = text;
        } else {
            throw new ArgumentOutOfRangeException(text);
        }
    }

    @Override
    public final NodeWriter getSerializer() {
        return new VersionCodec();
    }

    @Override
    public final boolean canAccept(TokenReader reader) {
        // The five bytes returned by skipBytes decide, through matches, whether this node type
        // applies at the reader's position.
        return matches(reader.skipBytes(5));
    }

    @Override
    public final void setVersion(double value) {
        // For example 1.7 becomes "PDF-1.7"; the provider is the same one getVersion parses with,
        // so the two conversions stay symmetric.
        text = PdfSignatureUtils.concatStrings("PDF-", Convert.ToString(value, Asn1Object.getProvider()));
    }

    @Override
    public final Object getValue() {
        return text;
    }

    @Override
    public final double getVersion() {
        // Parses the three characters from index 4, just after "PDF-", so "PDF-1.7" gives 1.7.
        return DoubleBits.parseDouble(PdfSignatureUtils.substringByLength(text, 4, 3), Asn1Object.getProvider());
    }

    @Override
    public final int getTypeCode() {
        return 12;
    }

    @Override
    public final int getKind() {
        return 12;
    }

    @Override
    protected final PdfObject createEmpty() {
        return PdfObjectFactory.createNameObject(text);
    }

    @Override
    public final BasicRasterizer getKey() {
        return typeInfo;
    }

    @Override
    public final void setValue(Object value) {
        // Non-String values fail the cast with ClassCastException; a successful change is reported
        // upward through notifyParent.
        text = (String) value;
        notifyParent(true);
    }

    @Override
    public final boolean matches(byte[] bytes) {
        if (CharClassifier.bytesEqual(bytes, "")) {
            return true;
        }
        return false;
    }

    static class VersionCodec implements NodeWriter {

        /**
         * Writes '%', the text and a carriage return, so "PDF-1.7" becomes "%PDF-1.7\r"; with
         * writePos set, writtenPos[0] first receives the writer position where the line starts. An
         * object that is not a ByteBuffer2 surfaces as SerializationException.
         */
        private static void writeVersion(ByteWriter writer, PdfObject obj, boolean writePos, long[] writtenPos) {
            try {
                ByteBuffer2 buffer = (ByteBuffer2) obj;
                if (writePos) {
                    writtenPos[0] = writer.getPosition();
                }
                writer.writeString(PdfSignatureUtils.concatObjects(PdfSignatureUtils.repeatChar('%', 1), buffer.getValue(), '\r'));
                writer.write(new byte[]{ });
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }


        @Override
        public void write(ByteWriter writer, PdfObject owner, long[] proxyPosition) {
            proxyPosition[0] = 0L;
            writeVersion(writer, owner, true, proxyPosition);
        }

        @Override
        public void writeNode(ByteWriter writer, PdfObject owner) {
            writeVersion(writer, owner, false, new long[] { 0 });
        }

        @Override
        public void writeChildren(TokenReader reader, PdfObject[] children) {
            try {
                ByteBuffer2 buffer = (ByteBuffer2) children[0];
                // Reads the text between a '%' marker and a CRLF, CR or LF terminator and stores
                // it straight into the field, without notifyParent.
                buffer.text = reader.readKeyword(new String[]{ PdfSignatureUtils.repeatChar('%', 1) }, new String[]{ "\r\n", PdfSignatureUtils.repeatChar('\r', 1), PdfSignatureUtils.repeatChar('\n', 1)}, false);
                // Restores a missing prefix: "-1.7" (four characters) becomes "PDF-1.7", while
                // texts of three characters or fewer stay as read.
                if (buffer.text.length() > 3 && !buffer.text.startsWith("PDF")) {
                    buffer.text = PdfSignatureUtils.concatStrings("PDF", buffer.text);
                }
                reader.reset();
                // After a reset, a next filter byte equal to 4 causes one more '%'-prefixed line
                // to be read and its text discarded, followed by another reset.
                if (reader.getFilter().readNextByte() == 4) {
                    reader.readKeyword(new String[]{ PdfSignatureUtils.repeatChar('%', 1) }, new String[]{ "\r\n", PdfSignatureUtils.repeatChar('\r', 1), PdfSignatureUtils.repeatChar('\n', 1) }, false);
                }
                reader.reset();
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }
    }
}
