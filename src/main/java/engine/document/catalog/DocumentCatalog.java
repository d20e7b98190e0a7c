/*
 * Wraps a document catalog dictionary, taken once from its reference at construction, and reads or
 * edits its AcroForm, Outlines, Names, Version, StructTreeRoot and Metadata entries. The names
 * view, the outlines and the XMP packet are built on first request and cached in fields, so later
 * calls return the same objects until removeOutlines clears the outline cache. createMetadata and
 * setMetadata both put a stream under the Metadata key and stamp it with Type Metadata and Subtype
 * XML. getXmpPacket calls createMetadata when no Metadata stream exists yet.
 */
package engine.document.catalog;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.RawFilter;
import app.collection.XmpPacket;
import pdf.catalog.PageTarget;
import pdf.catalog.PdfNamesView;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import pdf.engine.core.model.context.ContextHolder;
import app.forms.runtime.core.system.BaseException;
import app.stream.StreamObject;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.Coercions;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentCatalog extends IndirectReference implements PageTarget {
    private static final Logger LOGGER = Logger.getLogger(DocumentCatalog.class.getName());
    static {
        LOGGER.setUseParentHandlers(false);
    }

    private XmpPacket xmpPacket;
    private PdfNamesView nameTree;
    private ContextHolder outlines;
    private Object lock = new Object();
    /**
     * Fetched once in the constructor; most methods read and write through it rather than calling
     * asDictionary again.
     */
    private PdfDictionary dictionary;

    public DocumentCatalog(PdfStringObject reference) {
        super(reference, reference.getObjectNumber(), reference.getGeneration());
        this.dictionary = super.asDictionary();
    }

    @Override
    public PdfDictionary getAcroFormDict() {
        // Returns null when the AcroForm key is absent, or when resolving it throws a
        // BaseException, which is only logged at INFO level.
        try {
            if (dictionary.containsKey("AcroForm")) {
                return dictionary.getValueOf("AcroForm").asDictionary();
            }
        } catch (BaseException e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
        }
        return null;
    }

    @Override
    public void removeOutlines() {
        // Clearing the field too makes the next getOutlines call see no Outlines key and return
        // null rather than the old object.
        this.asDictionary().remove("Outlines");
        this.outlines = null;
    }

    @Override
    public void createMetadata(XmpPacket metadata, boolean updateXref) {
        ContextProvider metadataStream = null;

        if (dictionary.containsKey("Metadata")) {
            PdfStringObject metadataRef = dictionary.getValueOf("Metadata").getReference();
            if (metadataRef != null) {
                metadataStream = metadataRef.asStream();
                // A Metadata reference whose target is not a stream is released from the
                // cross-reference table only when updateXref is true; a new stream is then created
                // below.
                if (metadataStream == null) {
                    if (updateXref) {
                        getXref().releaseObject(metadataRef);
                    }
                }
            }
        }

        ByteBuffer2 buffer = new ByteBuffer2();
        metadata.writeTo(buffer, 0);

        if (metadataStream == null) {
            metadataStream = PdfObjectFactory.createIccColorSpace(this, 0, buffer.toByteArray(), true);
        } else {
            // An existing stream keeps its identity and only has its data replaced with the
            // serialized packet.
            Filter filter = FilterChain.createByType(0);
            BeginPathRecord node = new BeginPathRecord(Coercions.castOrNull(metadataStream, PdfObjectSource.class));
            metadataStream.getSourceType().setData(filter, node, buffer);
        }

        // Type and Subtype are set on every call, whether the stream is new or reused.
        dictionary.setItem("Metadata", metadataStream.getParent());
        metadataStream.putItem("Type", new Name("Metadata"));
        metadataStream.putItem("Subtype", new Name("XML"));
    }

    @Override
    public PdfNamesView getNames() {
        if (nameTree == null) {
            // A missing Names key or a null value falls through to getOrCreateNames(true), which
            // creates and registers a new names tree.
            if (!dictionary.containsKey("Names") || dictionary.getItem("Names").getValue() == null) {
                return getOrCreateNames(true);
            }

            this.nameTree = PdfObjectFactory.createOutlineFromDictionary(dictionary.getValueOf("Names").asDictionary());
        }
        return this.nameTree;
    }

    @Override
    public ContextProvider getMetadata() {
        return dictionary.getMetadata();
    }

    @Override
    public PdfNamesView getOrCreateNames(boolean create) {
        if (nameTree == null) {
            if (!dictionary.containsKey("Names") || dictionary.getItem("Names").getValue() == null) {
                // With create false, a catalog lacking Names yields null and nothing is cached, so
                // a later call can still create the tree.
                if (!create) {
                    return null;
                }

                nameTree = PdfObjectFactory.createCmapStream(this);

                // The new tree is registered under the next free object number with generation 0,
                // and the Names entry stores that reference, not the tree itself.
                PdfStringObject namesRef = PdfObjectFactory.createObjectReference(this, getXref().getNextObjectNumber(), 0, nameTree);
                dictionary.setItem("Names", namesRef);
            } else {
                nameTree = PdfObjectFactory.createOutlineFromDictionary(dictionary.getValueOf("Names").asDictionary());
            }
        }
        return nameTree;
    }

    @Override
    public PdfStringObject getStructTreeRoot() {
        if (dictionary.containsKey("StructTreeRoot")) {
            // Returns the reference rather than a resolved dictionary.
            return dictionary.getValueOf("StructTreeRoot").getReference();
        } else {
            return null;
        }
    }

    @Override
    public void setVersion(NamedObject version) {
        if (dictionary.containsKey("Version")) {
            // An existing Version item keeps its place and only takes the new value; otherwise the
            // given object itself is stored.
            dictionary.getItem("Version").setValue(version.getValue());
        } else {
            dictionary.setItem("Version", version);
        }
    }

    @Override
    public void setMetadata(byte[] data, boolean keepExisting) {
        // A new stream is created on every call whatever keepExisting is, and putItem then
        // replaces what the Metadata key held.
        ContextProvider metadataStream = PdfObjectFactory.createIccColorSpace(this, 0, data, true);

        if (keepExisting && dictionary.containsKey("Metadata")) {
            PdfStringObject oldRef = dictionary.getValueOf("Metadata").getReference();

            if (oldRef != null) {
                new IndirectReference(Coercions.castOrNull(oldRef, PdfObjectSource.class), oldRef.getObjectNumber(), oldRef.getGeneration(), new RawFilter());
            }
        }

        dictionary.putItem("Metadata", metadataStream.getParent());
        metadataStream.putItem("Type", new Name("Metadata"));
        metadataStream.putItem("Subtype", new Name("XML"));
    }

    @Override
    public XmpPacket getXmpPacket() {
        // CHECKSTYLE:OFF
        if (xmpPacket == null) {// Cache the XMP packet for this document.
            if (getMetadata() != null) {// Read it from the existing Metadata stream.
                StreamObject sourceType = getMetadata().getSourceType();
                try {
                    // If the decoded data is null, xmpPacket stays null and null is returned, so
                    // the next call reads again; the finally block disposes the stream object even
                    // when parsing throws.
                    AbstractStream setReference = getMetadata().getSourceType().getDecodedData();

                    if (setReference != null) {
                        setReference.seek(0L, 0);// Rewind to the start of the Metadata stream.
                        xmpPacket = new XmpPacket(setReference);
                    }
                } finally {
                    sourceType.dispose();
                }
            } else {// No Metadata stream yet, so create one.
                xmpPacket = new XmpPacket();
                // Passing false means createMetadata releases no cross-reference entry even if it
                // finds a non-stream Metadata reference.
                createMetadata(xmpPacket, false);
            }
        }
        return xmpPacket;
        // CHECKSTYLE:ON
    }

    @Override
    public ContextHolder getOutlines() {
        // While the key is missing, each call returns null and nothing is cached.
        if (outlines == null && dictionary.containsKey("Outlines")) {
            outlines = PdfObjectFactory.createOutlineFromObject(dictionary.getValueOf("Outlines").getReference());
        }

        return outlines;
    }
}
