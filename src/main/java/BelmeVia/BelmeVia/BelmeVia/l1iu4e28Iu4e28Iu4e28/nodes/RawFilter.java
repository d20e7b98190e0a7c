/*
 * Handles the null token: matches recognises it at the start of a byte buffer, canAccept applies
 * that test to four bytes from the reader, and the nested Serializer writes the token and checks
 * it when reading. The object carries no value, so getValue returns null and setValue ignores its
 * argument.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import pdf.core.document.CharClassifier;
import io.randomaccess.TokenReader;
import io.randomaccess.ByteWriter;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import app.text.writer.Element;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.core.util.base.Coercions;

/**
 * The PDF null object, read and written as the token "null".
 */
public final class RawFilter extends AbstractPdfObject implements PdfTypedObject, Element {
    /**
     * Type info of Serializer, computed once and returned by every getKey call.
     */
    private static BasicRasterizer systemType = Coercions.typeInfo(Serializer.class);


    @Override
    public NodeWriter getSerializer() {
        return new Serializer();
    }

    @Override
    public boolean canAccept(TokenReader reader) {
        return matches(reader.skipBytes(4));
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setValue(Object value) {

    }

    /**
     * Checks whether the buffer holds the "null" token.
     *
     * @param buffer Content buffer.
     * @return true if the buffer matches "null".
     */
    @Override
    public boolean matches(byte[] buffer) {
        if (CharClassifier.startsWith(buffer, "null"))
            return true;
        return false;
    }

    @Override
    public int getTypeCode() {
        // Code 1 is registered as "Null" in PdfObjectType.
        return 1;
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    protected PdfObject createEmpty() {
        return PdfObjectFactory.createNull();
    }

    @Override
    public BasicRasterizer getKey() {
        return systemType;
    }

    static class Serializer implements NodeWriter {
        private Serializer() {
        }

        private static void skipNull(ByteWriter writer, boolean lazy, long[] tokenStart) {
            // With lazy set, tokenStart[0] receives the writer position just before "null", so
            // write reports where the token begins; writeNode passes false and a throwaway array.
            if (lazy)
                tokenStart[0] = writer.getPosition();
            writer.writeString("null");
        }

        @Override
        public void write(ByteWriter writer, PdfObject value, long[] tokenStart) {
            tokenStart[0] = 0L;
            skipNull(writer, true, tokenStart);
        }

        @Override
        public void writeNode(ByteWriter writer, PdfObject value) {
            skipNull(writer, false, new long[1]);
        }

        @Override
        public void writeChildren(TokenReader reader, PdfObject[] value) {

            // Any other four characters raise SerializationException. value is never assigned, so
            // the object already in value[0], such as the one readFrom created, is kept.
            if (!"null".equals(reader.readString(4))) {
                throw new SerializationException();
            }
            reader.readChars(new char[4], 0, 4);
        }
    }

}
