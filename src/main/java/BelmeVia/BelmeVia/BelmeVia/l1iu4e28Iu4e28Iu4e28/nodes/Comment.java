/*
 * Represents a single-line comment node whose text is written after a '%' and ended by a line
 * feed. The constructors reject text containing a line feed, since it would end the written line
 * early. CommentCodec writes the node, optionally recording its start offset, and reads text back
 * into an existing node. getTypeCode and getKind both return 4.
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
import app.forms.runtime.core.system.BasicRasterizer;
import pdf.chart.PdfSignatureUtils;

public final class Comment extends AbstractPdfObject implements CommentObject, Element {
    private static BasicRasterizer typeInfo;

    static {
        typeInfo = Coercions.typeInfo(CommentCodec.class);
    }

    private String text;

    public Comment() {
        this("nocomment");
    }

    public Comment(String text) {
        if (CharClassifier.contains(text, PdfSignatureUtils.repeatChar('\n', 1))) {
            throw new ArgumentOutOfRangeException("comment shouldn't containes LINE FEED(\\n) character.");
        }
        this.text = text;
    }

    /**
     * Static accessor through which CommentCodec reads the text when writing.
     */
    public static String textOf(Comment value) {
        return value.text;
    }

    @Override
    public final NodeWriter getSerializer() {
        return new CommentCodec();
    }

    @Override
    public final boolean canAccept(TokenReader reader) {
        // Only the next byte is peeked, since a single '%' is enough to identify a comment.
        return matches(new byte[]{ reader.peekByte() });
    }

    @Override
    public final Object getValue() {
        return text;
    }

    @Override
    public final int getTypeCode() {
        return 4;
    }

    @Override
    protected final PdfObject createEmpty() {
        // Goes through the checking constructor, so a text containing '\n' makes this throw
        // ArgumentOutOfRangeException.
        return new Comment(text);
    }

    @Override
    public final BasicRasterizer getKey() {
        return typeInfo;
    }

    @Override
    public final void setValue(Object value) {
        text = (String) value;
        notifyParent(true);
        notifyParent(true);
    }

    @Override
    public final boolean matches(byte[] bytes) {
        // Expects at least one byte; the low eight bits of bytes[0] are compared with '%'.
        return (char) (bytes[0] & 0xff) == '%';
    }

    @Override
    public final int getKind() {
        return 4;
    }

    static class CommentCodec implements NodeWriter {

        /**
         * Emits '%', the text and '\n', so "hello" becomes "%hello\n"; with writePos set,
         * writtenPos[0] first gets the writer position. A non-Comment object is reported as
         * SerializationException.
         */
        private static void writeComment(ByteWriter writer, PdfObject obj, boolean writePos, long[] writtenPos) {
            try {
                Comment comment = (Comment) obj;
                if (writePos) {
                    writtenPos[0] = writer.getPosition();
                }
                writer.writeString(PdfSignatureUtils.concatObjects(PdfSignatureUtils.repeatChar('%', 1), Comment.textOf(comment), '\n'));
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }

        @Override
        public void write(ByteWriter writer, PdfObject owner, long[] proxyPosition) {
            // Zeroed, then replaced by the offset where the comment line starts.
            proxyPosition[0] = 0L;
            writeComment(writer, owner, true, proxyPosition);
        }

        @Override
        public void writeNode(ByteWriter writer, PdfObject owner) {
            writeComment(writer, owner, false, new long[] { 0 });
        }

        @Override
        public void writeChildren(TokenReader reader, PdfObject[] children) {
            try {
                Comment comment = (Comment) children[0];
                // The value returned by readKeyword replaces the text directly, bypassing the
                // line-feed check and notifyParent.
                comment.text = reader.readKeyword(new String[] { PdfSignatureUtils.charsToString(new char[] { }) }, new String[] {  PdfSignatureUtils.charsToString(new char[] { }), PdfSignatureUtils.charsToString(new char[] { }) }, false);
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }
    }
}
