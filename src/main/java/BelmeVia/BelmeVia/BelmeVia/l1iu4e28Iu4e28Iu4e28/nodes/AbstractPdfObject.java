/*
 * Base class for the PDF object nodes. It answers type queries by testing which interface the
 * concrete subclass implements. Name, context, xref, null-object and writer-context lookups are
 * delegated to a PdfObjectSource held in trailer. getBytes serializes through a NodeWriter from
 * PdfObjectFactory into an in-memory buffer, while copy and readFrom feed a TokenReader back
 * through writeChildren to fill a fresh object. The parsing flag is raised on the object being
 * filled while its children are read, so its notifyParent does not mark the parent in use during
 * that phase.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import io.randomaccess.TokenReader;
import io.randomaccess.ByteWriter;
import io.randomaccess.RandomAccessWriter;
import app.text.writer.ElementWriter;
import app.text.writer.NodeWriter;
import app.text.writer.Element;
import doc.encryption.SecurityHandler;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.Coercions;
import app.pdf.engine.model.xref.XrefTable;

/**
 * This is the superclass for all PDF-Objects
 */
public abstract class AbstractPdfObject implements PdfObject, PdfObjectSource {
    /**
     * Source that the lookup methods delegate to; it is null after the no-argument constructor
     * until setTrailer is called, getName, getNullObject, getXref and getWriterContext dereference
     * it directly, and only getContext checks it for null.
     */
    private PdfObjectSource trailer;
    private PdfStringObject parent;
    /**
     * Set through setFlag; readFrom copies it to the object it creates and hands it to the writer
     * as its pending state.
     */
    private boolean indirect = false;
    /**
     * Raised only while readFrom has writeChildren fill a newly created object; notifyParent
     * leaves the parent alone while it is set.
     */
    private boolean parsing = false;

    /**
     * Standard constructor
     */
    protected AbstractPdfObject() {
    }

    /**
     * Standard constructor
     */
    protected AbstractPdfObject(PdfObjectSource trailerable) {
        if (trailerable == null)
            throw new ArgumentNullException("trailerable");
        // Stores what getCopy returns rather than the argument itself, and getCopy on this object
        // in turn returns that stored source.
        this.trailer = trailerable.getCopy();

    }

    @Override
    public String getName() {
        return trailer.getName();
    }


    /**
     * Sets the trailer source.
     */
    public void setTrailer(PdfObjectSource trailer) {
        this.trailer = trailer;
    }

    @Override
    public PdfObjectSource getCopy() {
        return trailer;
    }

    public boolean isIndirect() {
        return indirect;
    }

    /**
     * Relays the change flag to to parent.
     */
    protected final void notifyParent(boolean parsing) {
        // A parent is marked in use only outside parsing, so building an object from bytes does
        // not flag its container as changed.
        if ((getParent() != null) && !isParsing()) {
            getParent().setInUse(true);
        }
    }

    /**
     * Create a new instance of the current type.
     *
     * @return the new instance
     */
    protected final PdfObject newTypedObject() {
        // Passes this object's own type code and source, so a RawFilter asks the factory for code
        // 1 with the same trailer.
        return PdfObjectFactory.createPdfObject(getTypeCode(), trailer);
    }

    @Override
    public boolean isDictionary() {
        // A ContextProvider (a stream) does not count, even though it is also a PdfDictionary.
        if (this instanceof ContextProvider)
            return false;
        else
            return this instanceof PdfDictionary;
    }

    public final boolean isParsing() {
        return parsing;
    }

    @Override
    public boolean isStream() {
        return this instanceof ContextProvider;
    }

    @Override
    public PdfString asString() {
        return Coercions.castOrNull(this, PdfString.class);
    }

    @Override
    public boolean isName() {
        return this instanceof NamedObject;
    }

    @Override
    public boolean isComment() {
        return this instanceof CommentObject;
    }

    @Override
    public PdfNumber asNumber() {
        return Coercions.castOrNull(this, PdfNumber.class);
    }

    @Override
    public PdfDictionary asDictionary() {
        return Coercions.castOrNull(this, PdfDictionary.class);
    }

    @Override
    public PdfObject copy() {
        // Round trip: getBytes serializes this object, a lenient reader is opened over those
        // bytes, and writeChildren parses them into the object from createEmpty.
        NodeWriter writer = PdfObjectFactory.createEmptyFilterList();
        PdfObject copy = createEmpty();
        TokenReader reader = PdfObjectFactory.openLenientReader(getBytes(), true);
        try {
            PdfObject[] result = {copy};
            // The one-element array lets writeChildren replace the object, which is why result[0]
            // is returned rather than copy.
            writer.writeChildren(reader, result);
            return result[0];
        } finally {
            // Disposes the reader even when parsing throws.
            if (reader != null)
                reader.dispose();
        }
    }

    @Override
    public PdfContext getContext() {
        PdfObjectSource trailerable = this.trailer;
        if (trailerable != null)
            return trailerable.getContext();
        // Without a source, a new DefaultPdfContext is built on each call, so callers share no
        // state through it.
        return new DefaultPdfContext();
    }

    @Override
    public PdfStringObject getParent() {
        return parent;
    }

    @Override
    public abstract Object getValue();

    public abstract int getTypeCode();

    @Override
    public CommentObject asComment() {
        return Coercions.castOrNull(this, CommentObject.class);
    }

    @Override
    public PdfTypedObject asNull() {
        return Coercions.castOrNull(this, PdfTypedObject.class);
    }

    @Override
    public AbstractStream getBytes() {
        ByteBuffer2 buffer = new ByteBuffer2();
        NodeWriter childWriter = PdfObjectFactory.createEmptyFilterList();
        ByteWriter out = new RandomAccessWriter(buffer);
        try {
            childWriter.writeNode(out, this);
        } finally {
            // The writer is disposed even if writeNode throws, before the buffer is rewound and
            // returned.
            out.dispose();
        }
        // Rewinds to position 0 so the caller reads the serialized bytes from the start; copy
        // relies on this when it opens its reader.
        buffer.seek(0, 0);

        return buffer;
    }

    protected abstract PdfObject createEmpty();

    @Override
    public void setParent(PdfStringObject parent) {
        this.parent = parent;
    }

    @Override
    public PdfStringObject getReference() {
        return Coercions.castOrNull(this, PdfStringObject.class);
    }

    @Override
    public NamedObject asName() {
        return Coercions.castOrNull(this, NamedObject.class);
    }

    @Override
    public boolean isNumber() {
        return this instanceof PdfNumber;
    }

    @Override
    public ContextProvider asStream() {
        return Coercions.castOrNull(this, ContextProvider.class);
    }

    public void setFlag(boolean flag) {
        this.indirect = flag;
    }

    public final void setParsing(boolean parsing) {
        this.parsing = parsing;
    }

    @Override
    public boolean isString() {
        return this instanceof PdfString;
    }

    @Override
    public boolean isReference() {
        return this instanceof PdfStringObject;
    }

    @Override
    public PdfDictionary getNullObject() {
        return trailer.getNullObject();
    }

    @Override
    public XrefTable getXref() {
        return trailer.getXref();
    }

    @Override
    public SecurityHandler getWriterContext() {
        return trailer.getWriterContext();
    }

    @Override
    public PdfBoolean asBoolean() {
        return Coercions.castOrNull(this, PdfBoolean.class);
    }

    @Override
    public boolean isNull() {
        // isNull and asNull both use PdfTypedObject, which RawFilter implements.
        return this instanceof PdfTypedObject;
    }

    @Override
    public boolean isBoolean() {
        return this instanceof PdfBoolean;
    }

    @Override
    public abstract void setValue(Object value);


    @Override
    public boolean isArray() {
        return this instanceof SequenceNode;
    }

    public boolean readFrom(byte[] readBytes, TokenReader reader, PdfObject[] result) {
        result[0] = null;
        // Only this object's matches decides; on no match result[0] stays null, no new object is
        // created and false is returned.
        if (((Element) this).matches(readBytes)) {
            result[0] = newTypedObject();
            ((Element) result[0]).setFlag(isIndirect());
            // Parsing stays raised on the new object while writeChildren fills it, and is cleared
            // once writeChildren returns.
            Coercions.castOrNull(result[0], AbstractPdfObject.class).setParsing(true);
            NodeWriter childWriter = PdfObjectFactory.createEmptyFilterList();
            ((ElementWriter) childWriter).setPending(this.isIndirect());
            childWriter.writeChildren(reader, result);
            Coercions.castOrNull(result[0], AbstractPdfObject.class).setParsing(false);
            return true;
        }
        return false;
    }

    //NOTE: Use value representation
    @Override
    public String toString() {
        // With a null value, as for a RawFilter whose getValue always returns null, this falls
        // back to Object.toString.
        if (getValue() != null)
            return getValue().toString();
        return super.toString();
    }

    @Override
    public SequenceNode asArray() {
        return Coercions.castOrNull(this, SequenceNode.class);
    }
}
