package app.text.writer;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import pdf.core.document.CharClassifier;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.core.util.base.Coercions;
import pdf.chart.PdfSignatureUtils;

/**
 * Writes elements through the node writer cached for their key.
 */
public class ElementWriter implements NodeWriter {

    /**
     * Node writers cached by element key.
     */
    private Hashtable2 cache = new Hashtable2();

    /**
     * Flag passed on to node writers in {@link #writeChildren}.
     */
    private boolean pending = false;

    /**
     * Kind of the last element written.
     */
    private int lastKind = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(final ByteWriter writer, final PdfObject args, final long[] offsets) {
        // Callers that pass an offsets array always get slot 0 reset before the node writer runs,
        // so a value left from an earlier call never leaks through.
        offsets[0] = 0L;
        this.writeElement(writer, args, true, offsets);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeNode(final ByteWriter writer, final PdfObject args) {
        // A fresh one-slot array lets node writers index offsets[0] without a null check even when
        // no offsets are wanted.
        this.writeElement(writer, args, false, new long[]{0L});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeChildren(final TokenReader writer, final PdfObject[] args) {
        try {
            if (!(args[0] instanceof Element)) {
                throw new SerializationException();
            }
            // Holding the cache's sync root keeps the pending flag and the children write together
            // under one lock, so another thread cannot slip a writeElement cache update in
            // between.
            synchronized (this.cache.getSyncRoot()) {
                Coercions.castOrNull(args[0], Element.class);
                final NodeWriter writers = args[0].getSerializer();
                final FlagSink flagSink = Coercions.castOrNull(writers, FlagSink.class);
                if (flagSink != null) {
                    flagSink.setFlag(this.getPending());
                }
                writers.writeChildren(writer, args);
            }
        }
        catch (final ClassCastException ex) {
            throw new SerializationException(ex.getMessage());
        }
    }

    /**
     * Writes an element with the node writer cached for its key.
     *
     * @param writer Byte writer.
     * @param args Element to write.
     * @param writeObject True to write with the offsets array.
     * @param offsets Offsets array.
     */
    public void writeElement(final ByteWriter writer, final PdfObject args, final boolean writeObject,
                             final long[] offsets) {
        try {
            if (!(args instanceof Element)) {
                throw new SerializationException();
            }
            final Element reader = Coercions.castOrNull(args, Element.class);
            // The cache is keyed by element key, so the first element seen for a key decides the
            // node writer for every later element with that key.
            NodeWriter writers = Coercions.castOrNull(this.cache.get(reader.getKey()), NodeWriter.class);
            if (writers == null) {
                writers = args.getSerializer();
                this.cache.put(reader.getKey(), writers);
            }
            // Depth 0 and a previous kind of 8 both feed the spacing rules below, so this is read
            // before anything is written.
            final int buffer = writer.getContext().size();
            final int filename = reader.getKind();
            final int nodes = this.lastKind;
            // Separate this element from the previous one with a space, depending on both kinds.
            final boolean xref = (filename != 6) && (filename != 7) && (filename != 3) && (filename != 2)
                    && (nodes != 0)
                    && (((nodes == 8) && (buffer > 0)) || (nodes == 5) || (nodes == 1) || (nodes == 10)
                    || (nodes == 3));
            if (xref) {
                // A space is added only when the last byte is neither a delimiter nor already a
                // space, so repeated calls never stack spaces.
                if (!CharClassifier.isDelimiter((char) (writer.lastByte() & 0xFF))
                        && (' ' != (char) (writer.lastByte() & 0xFF))) {
                    writer.writeString(PdfSignatureUtils.repeatChar(' ', 1));
                }
            }
            // Elements of kind 8 at depth 0 start on a new line.
            if ((reader.getKind() == 8) && (buffer == 0)) {
                // No line break is written after a delimiter byte, so a kind-8 element right after
                // one is not pushed onto an extra line.
                if (!CharClassifier.isDelimiter((char) (writer.lastByte() & 0xFF))) {
                    writer.writeString("\r\n");
                }
            }
            if (writeObject) {
                writers.write(writer, args, offsets);
            }
            else {
                writers.writeNode(writer, args);
            }
            // (The object model keeps no dirty mark on references, so nothing is cleared here.)
            // lastKind is updated only when the write succeeds, so a failed element does not
            // change the spacing chosen for the next one.
            this.lastKind = reader.getKind();
        }
        catch (final ClassCastException ex) {
            throw new SerializationException(ex.getMessage());
        }
    }

    /**
     * Getter for the pending field.
     *
     * @return a boolean.
     */
    public boolean getPending() {
        return this.pending;
    }

    /**
     * Setter for the pending field.
     *
     * @param value a boolean.
     */
    public void setPending(final boolean value) {
        this.pending = value;
    }

}
