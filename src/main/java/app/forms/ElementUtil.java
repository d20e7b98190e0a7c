/*
 * Static entry points, each forwarding to members of other classes such as Document, FlowLayout,
 * TableLayout, PdfaExtensionSchemas, QName and BaseElement. Most methods are a single delegating
 * call. Several first cast their argument, or the page's document, to Document, and two test bits
 * of an annotation's getVersion() value.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.forms.pdf.Font2.CacheMap;
import app.forms.internal.core.metering.EmptyHolder;
import app.forms.runtime.core.system.DateTime;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlNode;
import java.util.HashMap;

public class ElementUtil {

    /**
     * The cast throws ClassCastException when dest is not a Document; otherwise the result is
     * false whatever the document holds.
     */
    public static boolean isHidden(PdfDestination dest) {
        Document doc = (Document)dest;
        return false;
    }

    /**
     * Same cast rule as isHidden: a destination that is not a Document throws ClassCastException
     * before the context is read.
     */
    public static EmptyHolder getAnnotationDict(PdfDestination dest) {
        Document doc = (Document)dest;
        return doc.getActiveContext();
    }

    /**
     * Tests bit 0x4 of getVersion(). A version of 5 (binary 101) gives true here and in
     * hasPositionFlag, while 4 gives true here only.
     */
    public static boolean hasFixedFlag(ByteStreamWriter annotation) {
        return (annotation.getVersion() & 0x4) != 0;
    }

    public static int countBits(long value) {
        return CacheSizer.bytesToChunks(value);
    }

    public static void cloneElement(EmbeddedFiles embeddedFiles) {
        embeddedFiles.loadNames();
    }

    // Only the first two arguments are passed on; the rest are replaced by fixed values.
    public static TextLayout2 createRenderer(EditableShape textState, Rect mediaBox, Page target, boolean markedContent, int textColor, int links, boolean fullSize) {
        return FlowLayout.buildLine(textState, mediaBox, true, 2, 2, true);
    }

    public static CacheMap<String, PdfaExtensionSchemas> toPdfArray(XmlNode node) {
        return PdfaExtensionSchemas.parse(node);
    }

    public static void notifyListener(ByteStreamWriter element, Object listener, PdfDestination dest, boolean isContainerOnly) {

    }

    /**
     * Tests the lowest bit, 0x1, of getVersion().
     */
    public static boolean hasPositionFlag(ByteStreamWriter annotation) {
        return (annotation.getVersion() & 0x1) != 0;
    }

    public static QName[] getChildren(XmpValue doc) {
        return doc.getObjectArray();
    }

    /**
     * Delegates to Document.ensureWithinLimit, the same check ActionArray's iterator makes before
     * reading an entry.
     */
    public static void setIndex(PdfDestination doc, int index) {
        Document.ensureWithinLimit(doc, index);
    }

    /**
     * Only casts the page's document to Document, so its sole effect is a ClassCastException for
     * other document types; the other arguments are unused.
     */
    public static void attachParent(PageResources page, Object obj, Object parent, PdfObjectSource s) {
        Document doc = (Document)page.getDocument();
    }

    public static void addChild(PdfDestination doc, ObjectList v) {
        Document.trimContentList(doc, v);
    }

    /**
     * pageNum is not forwarded; TableLayout.drawCellBorders always receives 0 as its last
     * argument.
     */
    public static void insertChild(CellBorderSet cbs, SizePair row, SizePair col, NodeList2 position, int pageNum) {
        TableLayout.drawCellBorders(cbs, row, col, position, 0);
    }

    public static SchemaElement createLayout(DocumentImpl doc) {
        return PdfaExtensionSchemas.createRdfRoot(doc);
    }

    public static void setName(ByteStreamWriter annotation, String name) {
        annotation.addName(name);
    }

    public static QName createEntry(String prefix, String namespace, String name, Object value) {
        return new QName(prefix, namespace, name, value);
    }

    public static SchemaElement layoutElement(PdfaExtensionSchemas extensionSchemas, DocumentImpl doc) {
        return extensionSchemas.buildElement(doc);
    }

    public static void attachElement(PdfaExtensionSchemas extensionSchemas, DocumentImpl doc, SchemaElement node) {
        extensionSchemas.appendTo(doc, node);
    }

    public static QName getLastItem(XmpValue doc) {
        return doc.getObjectValue();
    }

    public static SchemaElement wrapElement(DocumentImpl doc) {
        return PdfaExtensionSchemas.createDescription(doc);
    }

    public static void renderTo(BaseElement element, Page page, Rect bounds) {
        element.renderTo(page, bounds);
    }

    /**
     * Casts to Document before calling hasRootNode, so an owner of another type throws
     * ClassCastException.
     */
    public static boolean hasChildren(PageResources resources) {
        Document doc = (Document)resources.getDocument();
        return doc.hasRootNode();
    }

    public static QName copyEntry(QName entry, XmpValue value) {
        return new QName(entry, value);
    }

    public static PdfDestination getParent(PageResources page) {
        return page.getDocument();
    }

    public static DateTime getRootDefinition(XmpValue doc) {
        return doc.getStructure();
    }

    /**
     * The element argument is unused; BaseElement.assignCoordinate decides which array gets
     * written.
     */
    public static void setCoordinates(BaseElement element, double[] modelX, double[] modelY, double evtX, double evtY, boolean invert) {
        BaseElement.assignCoordinate(modelX, modelY, evtX, evtY, invert);
    }

    public static void mergeAction(XmlNode child, PdfaExtensionSchemas extensionSchemas) {
        PdfaExtensionSchemas.mergeSchema(child, extensionSchemas);
    }

    public static QName cloneEntry(QName entry, Object value) {
        return new QName(entry, value);
    }

    /**
     * Returns Document.exceedsLimitFor(doc, index) unchanged, the same test ActionArray's iterator
     * uses to stop early.
     */
    public static boolean hasIndex(PdfDestination doc, int index) {
        return Document.exceedsLimitFor(doc, index);
    }

    public static void setMapping(PdfDestination doc, HashMap set) {
        Document.registerFontEntries(doc, set);
    }

    public static QName newEntryFromPage(String prefix, String namespace, String name, XmpValue value) {
        return new QName(prefix, namespace, name, value);
    }

}
