/*
 * Wraps a form XObject stream. The constructor rejects null or non-stream objects and fills in
 * default Type, Subtype and FormType entries. create builds a new stream and gives it the owner's
 * next cross-reference object number. BBox, Matrix and Resources are read and written directly in
 * the stream dictionary, while the content operator list and the resources wrapper are built on
 * first request and cached. setResources rebuilds that cache.
 */
package app.forms;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.LazyPdfStream;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public final class XForm {
    /**
     * Set from the Document attribute of the form object's context.
     */
    PdfDestination document = null;
    PdfStringObject stream;
    private Rect boundingBox = null;
    /**
     * Built on the first getContent call and reused after that.
     */
    private OperatorList content = null;
    /**
     * Built lazily by getResources and rebuilt by setResources.
     */
    private PageResources resources;

    XForm(PdfStringObject formObject) {
        this(formObject, false);
    }

    private XForm(PdfStringObject formObject, boolean errorXForm) {
        if (formObject == null) {
            throw new ArgumentOutOfRangeException("XForm object cant be null.");
        }

        this.stream = formObject;
        document = (PdfDestination) formObject.getContext().getAttribute("Document");
        PdfDictionary dict = formObject.asStream();
        if (dict == null) {
            throw new ArgumentOutOfRangeException("XForm object must represent pdf stream.");
        }
        // Defaults only fill in missing keys, so existing Type, Subtype or FormType values are
        // kept.
        if (!dict.containsKey("Type")) {
            dict.setItem("Type", new Name("XObject"));
        }
        if (!dict.containsKey("Subtype")) {
            dict.setItem("Subtype", new Name("Form"));
        }
        if (!dict.containsKey("FormType")) {
            dict.setItem("FormType", new EmfPlusPathCodec(1.0));
        }
        document = (PdfDestination) formObject.getContext().getAttribute("Document");
    }

    /**
     * Factory method. Creates a new XForm instance and
     * adds it to the specified Pdf file.
     *
     * @return a new XForm object.
     */
    public static XForm create(PdfObjectSource owner) {
        // Only Subtype is set here; the Type and FormType defaults come from the constructor.
        PdfDictionary dict = new LazyPdfStream(owner);
        dict.setItem("Subtype", new Name("Form"));
        // The object number is the owner's next free xref number, with generation 0.
        PdfStringObject xf = PdfObjectFactory.createObjectReference(owner, owner.getXref().getNextObjectNumber(), 0, dict);
        return new XForm(xf);
    }

    /**
     * Throws unless BBox is an array of exactly four EmfPlusPathCodec entries, read as left, bottom,
     * right, top.
     */
    public final Rect getBBox() {
        ObjectList bbArray = PdfObjectUtils.toCollection(stream.asStream(), "BBox");

        // Any missing array, an array whose length is not four, or an array with a
        // non-EmfPlusPathCodec entry reaches the throw; for example, a BBox holding only three
        // numbers fails the size check.
        if (bbArray == null
                || bbArray.size() != 4
                || !(bbArray.getAt(0) instanceof EmfPlusPathCodec)
                || !(bbArray.getAt(1) instanceof EmfPlusPathCodec)
                || !(bbArray.getAt(2) instanceof EmfPlusPathCodec)
                || !(bbArray.getAt(3) instanceof EmfPlusPathCodec)) {
            throw new ArgumentOutOfRangeException("Invalid XForm object");
        }

        // castOrNull cannot return null here because the instanceof checks above have already
        // passed for all four entries.
        return new Rect(
                EmfPlusPathCodec.getNumber(Coercions.castOrNull(bbArray.getAt(0), EmfPlusPathCodec.class)),
                EmfPlusPathCodec.getNumber(Coercions.castOrNull(bbArray.getAt(1), EmfPlusPathCodec.class)),
                EmfPlusPathCodec.getNumber(Coercions.castOrNull(bbArray.getAt(2), EmfPlusPathCodec.class)),
                EmfPlusPathCodec.getNumber(Coercions.castOrNull(bbArray.getAt(3), EmfPlusPathCodec.class)));
    }

    public final boolean hasResources() {
        return stream.asStream().containsKey("Resources");
    }

    public final PdfStringObject getStream() {
        return stream;
    }

    public final OperatorList getContent() {
        if (content == null) {
            content = new OperatorList(stream);
        }
        return content;
    }

    public final void setMatrix(Affine2D m) {
        // Matrix is set to the segments that m produces for this stream.
        stream.asStream().putItem("Matrix", m.toSegments(stream));
    }

    public final PageResources getResources() {
        if (resources == null) {
            // fromPage receives this XForm, so the wrapper reads this stream's Resources entry.
            resources = PageResources.fromPage(this);
        }
        return resources;
    }

    public final void setBBox(Rect rect) {
        // Entries are appended as left, bottom, right, top, the same order getBBox reads, so a
        // rectangle written here reads back the same way.
        SequenceNode bbArray = new ArrayWrapper(stream);
        bbArray.append(new EmfPlusPathCodec(rect.getLeft()));
        bbArray.append(new EmfPlusPathCodec(rect.getBottom()));
        bbArray.append(new EmfPlusPathCodec(rect.getRight()));
        bbArray.append(new EmfPlusPathCodec(rect.getTop()));
        stream.asStream().putItem("BBox", bbArray);
    }

    final void setResources(PdfObject resources) {

        // A reference is resolved to its target; if that target is not a dictionary, resources
        // becomes null.
        if (resources instanceof PdfStringObject) {
            PdfObject refTarget = (PdfObject) resources.getReference().getValue();
            resources = Coercions.castOrNull(refTarget, PdfDictionary.class);
        }
        PdfObject resourceDict = resources;
        // A null or non-dictionary argument is replaced by a new BeginPathRecord built on this
        // stream.
        if (Coercions.castOrNull(resources, PdfDictionary.class) == null) {
            resourceDict = new BeginPathRecord(Coercions.castOrNull(stream, PdfObjectSource.class));
        }
        stream.asStream().putItem("Resources", resourceDict);
        // The cached wrapper is rebuilt so that getResources reflects the new Resources entry
        // rather than the old cache.
        this.resources = PageResources.fromPage(this);
    }
}
