/*
 * Collects a PDF stream's body in an in-memory buffer through a syntax writer, then writes it as
 * an indirect object. The write method emits the dictionary and picks an optional filter. It
 * chains the output through an encrypting stream when an object key exists, then through the
 * filter, and copies the buffer in. The resulting byte count goes into a separate length object
 * written after the stream object ends, so all content must reach the buffer before write is
 * called.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.common.lang.base.types.Conversions;

public class PdfStreamObject extends PdfObject
{
    /**
     * Holds every byte written through the helper methods; its length at write time decides
     * whether a filter is used.
     */
    private final PagedByteStream buffer;
    private final PdfSyntaxWriter writer;
    /**
     * Created afresh by each write call, since the final byte count is known only after the body
     * has gone out.
     */
    private TransformRecord lengthObject;
    
    public PdfStreamObject(final PdfDocumentContext pdfDocumentContext) {
        super(pdfDocumentContext);
        this.buffer = new PagedByteStream();
        this.writer = new PdfSyntaxWriter(this.buffer);
    }
    
    final void writeOperator(final String s, final String s2, final String s3) {
        this.writer.writeFormatted(s, s2, s3);
        this.writer.writeSpace();
    }
    
    final void writeText(final String s) {
        this.writer.writeKey(s);
    }
    
    @Override
    public void write(final PdfWriter pdfWriter) {
        pdfWriter.beginObject(this);
        pdfWriter.writeDictStart();
        // The length goes in as an indirect reference because encryption and filtering change the
        // size, which is known only after copying.
        this.lengthObject = new TransformRecord(this.document);
        this.writeExtraEntries(pdfWriter);
        pdfWriter.writeEntry("/Length", this.lengthObject.getReference());
        final ImageFilter filter = this.createFilter();
        if (filter != null) {
            filter.writeParams(pdfWriter);
        }
        pdfWriter.writeDictEnd();
        pdfWriter.writeLine("stream");
        final AbstractStream stream = pdfWriter.getOutput();
        final RC4Key objectKey = this.getObjectKey();
        AbstractStream transformed = stream;
        if (objectKey != null) {
            transformed = objectKey.createOutputStream(stream);
        }
        AbstractStream abstractStream = transformed;
        if (filter != null) {
            abstractStream = filter.filter(transformed);
        }
        // The difference between the stream's reported length before and after copying becomes the
        // value; for example 1000 before and 1350 after gives 350.
        final long length4 = abstractStream.getLength();
        // A Flate stream reads straight from the paged buffer; other streams get a byte array copy
        // of the buffered bytes.
        if (Conversions.isInstanceOf(abstractStream, FlateStream.class)) {
            ((FlateStream)abstractStream).writeStream(this.buffer, 0, (int)this.buffer.getLength());
        }
        else {
            abstractStream.write(this.buffer.toByteArray(), 0, (int)this.buffer.getLength());
        }
        final int n = (int)(abstractStream.getLength() - length4);
        pdfWriter.writeNewline();
        pdfWriter.writeString("endstream");
        pdfWriter.endObject();
        // The length value is filled in only now, after the stream object has ended, and is then
        // written as its own object.
        this.lengthObject.setValue(n);
        this.lengthObject.write(pdfWriter);
    }
    
    final void writeByte(final byte b) {
        this.writer.writeByte(b);
    }
    
    final void writeString(final String s) {
        this.writer.writeString(s);
    }
    
    final void writeBytes(final byte[] array, final int n, final int n2) {
        this.writer.writeBytes(array, 0, n2);
    }
    
    final void writeFloats(final float[] array) {
        this.writer.writeFloatArray(array);
    }
    
    final void writeColorOperator(final AffineMatrix affineMatrix, final String s) {
        this.writer.writeMatrix(affineMatrix);
        this.writer.writeSpace();
        this.writer.writeString(s);
        this.writer.writeSpace();
    }
    
    final AbstractStream getOutputStream() {
        return this.buffer;
    }
    
    final void writeKeyValue(final String s, final String s2) {
        this.writer.writeNameValueLine(s, s2);
    }
    
    final void writeNamedOperator(final String s, final String s2, final String s3) {
        this.writer.writeFormattedLine(s, s2, s3);
    }
    
    final void writePair(final FloatPoint floatPoint) {
        this.writer.writeFloat(floatPoint.getX());
        this.writer.writeSpace();
        this.writer.writeFloat(floatPoint.getY());
    }
    
    public void writeName(final String s) {
        this.writer.writeLine(s);
    }
    
    // streams shorter than 200 bytes are written uncompressed
    ImageFilter createFilter() {
        if (this.document.isEnabled()) {
            return null;
        }
        // For example a 199-byte body stays unfiltered, while a 200-byte body goes on to the
        // settings check.
        if (this.buffer.getLength() < 200L) {
            return null;
        }
        // Compression setting 0 means no filter, 1 run-length, 2 LZW with predictor and 3 Flate;
        // any other value throws.
        switch (this.document.getSettings().getTextCompression()) {
            case 0: {
                return null;
            }
            case 1: {
                return new RunLengthFilter();
            }
            case 2: {
                return new LzwPredictorFilter();
            }
            case 3: {
                return new FlateFilter();
            }
            default: {
                throw new InvalidStateException("Unknown text compression filter type.");
            }
        }
    }
    
    void writeExtraEntries(final PdfWriter pdfWriter) {
    }
    
    final void writeKeyValueLine(final String s, final String s2) {
        this.writer.writeFormattedValue(s, s2);
        this.writer.writeSpace();
    }
    
    final PdfSyntaxWriter getWriter() {
        return this.writer;
    }
    
    final void writeLiteral(final String s) {
        this.writer.writeEscapedString(s);
    }
}
