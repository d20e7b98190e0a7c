/*
 * Builds and holds an XML document tree: it creates every node kind owned by this document, copies
 * foreign nodes in through importNode, and fills itself from a stream reader. parse, parseString
 * and parseFragment set up a reader over their input and hand it to parseInto, which clears the
 * children, records the encoding and pulls nodes through parseNextNode and the recursive parseNode
 * until the reader runs out. An id map ties attribute values to attributes so getElementById can
 * reach their owner elements while those are still under a document node. Tree changes are
 * reported through six listener fields, each notify method doing nothing while its field is null.
 * The constructor seeds the symbol table and uses reflection to learn whether a subclass replaces
 * createElement or a public three-string createAttribute.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;
import app.forms.imaging.core.NamedItemList;
import app.forms.port.system.core.io.TextReader;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.StringIndex;

/**
 * XML document node. Creates, imports and parses the nodes that belong to the document
 * and forwards node change notifications to the registered listeners.
 */
public class DocumentImpl extends XmlNode implements ContentHolder {
    /**
     * Lowercase names of twelve node kinds, listed alphabetically.
     */
    private static final StringIndex NODE_NAMES = new StringIndex("attribute", "cdatasection", "comment", "document", "documentfragment", "documenttype", "element", "entityreference", "processinginstruction", "significantwhitespace", "text", "whitespace");
    /**
     * Listener fields stay null until assigned from outside this class, and each notify method
     * checks only its own field; this one receives the events sent by notifyRenamed.
     */
    RenderContext attrRemovedListener;
    /**
     * Receives notifyChanged events.
     */
    RenderContext changedListener;
    /**
     * Receives the events sent by notifyRemoved.
     */
    RenderContext insertedListener;
    /**
     * Whatever setValue last stored and getValue returns; unrelated to getDocumentType, which
     * scans the children instead.
     */
    private LinkedNode docType;
    /**
     * Receives notifyParentChanged events.
     */
    RenderContext removedListener;
    /**
     * Most recent non-null schema type reported by the reader during parsing; it is only written
     * here.
     */
    private SchemaType lastSource;
    /**
     * True only while parseInto runs, reset in its finally block; parseNode reads it to reject
     * entity references the document type does not declare.
     */
    private boolean parsing;
    /**
     * Set at the end of a successful parseInto from the reader configuration's symbol table, when
     * the reader has a configuration.
     */
    private NamespaceResolver parsedRootNode;
    /**
     * Created on first use by getXmlNamespaceAttr and then reused.
     */
    private XmlAttribute xmlNamespaceAttr;
    /**
     * Receives notifyParentChangedNode events.
     */
    RenderContext adoptedListener;
    /**
     * Receives notifyChildInserted events.
     */
    RenderContext childRemovedListener;
    /**
     * Encoding reported by the reader of the last parseInto; empty before any parse, and copied by
     * cloneNode.
     */
    private String inputEncoding = StringUtils2.EMPTY;
    /**
     * When false, whitespace nodes (type 13) are dropped both at the top level in parseInto and
     * among element children in parseNode.
     */
    private boolean keepWhitespace = false;
    /**
     * Maps an ID attribute value to its attribute; kept up to date by the register, remove and
     * rename methods.
     */
    private Hashtable2 idMap = new Hashtable2();
    /**
     * Each handler list is built with this document as its owner.
     */
    public final NamedItemList<RenderContext> cdataHandlers = new FormatProvider(this);
    public final NamedItemList<RenderContext> parseHandlers = new DocumentChildList(this);
    public final NamedItemList<RenderContext> valueHandlers = new PixelStreamWrapper(this);
    public final NamedItemList<RenderContext> textHandlers = new ConvertibleValue(this);
    public final NamedItemList<RenderContext> sourceHandlers = new ChildListenerInstaller(this);
    public final NamedItemList<RenderContext> entityHandlers = new EntityHandler(this);
    /**
     * Never null after construction; cloneNode asks it for the new document.
     */
    private ImplFactory factory;
    /**
     * Either the table passed to the constructor or the factory's nameTable; the readers created
     * by the parse methods share it.
     */
    private NamespaceResolver symbolTable;
    private NameCache nameTable;
    private EntityTable entityTable;
    /**
     * True unless a subclass overrides createElement(String, String, String); createElementNode
     * then builds the element directly.
     */
    private boolean defaultCreateElement;
    /**
     * True unless a public createAttribute(String, String, String) is found declared outside
     * DocumentImpl; while true, createAttribute builds the node itself.
     */
    private boolean overridesCreateAttribute;

    /**
     * Uses a default factory and that factory's name table.
     */
    public DocumentImpl() {
        this(null, null);
    }

    /**
     * A null factory is replaced by a default one, as in the public constructor.
     */
    protected DocumentImpl(ImplFactory factory) {
        this(factory, null);
    }

    private DocumentImpl(ImplFactory factory, NamespaceResolver symbolTable) {
        super(null);
        // The factory is resolved first because its nameTable is the fallback symbol table on the
        // next line.
        this.factory = factory == null ? new ImplFactory() : factory;
        if (symbolTable == null) {
            symbolTable = this.factory.nameTable;
        }
        this.symbolTable = symbolTable;
        this.nameTable = new NameCache(symbolTable);
        // Adds the fixed node names, the xml and xmlns prefixes, the xmlns namespace URI and the
        // space, id and lang names to the symbol table up front.
        this.symbolTable.intern("#text");
        this.symbolTable.intern("xml");
        this.symbolTable.intern("xmlns");
        this.symbolTable.intern("#entity");
        this.symbolTable.intern("#document-fragment");
        this.symbolTable.intern("#comment");
        this.symbolTable.intern("space");
        this.symbolTable.intern("id");
        this.symbolTable.intern("#whitespace");
        this.symbolTable.intern("http://www.w3.org/2000/xmlns/");
        this.symbolTable.intern("#cdata-section");
        this.symbolTable.intern("lang");
        this.symbolTable.intern("#document");
        this.symbolTable.intern("#significant-whitespace");
        this.entityTable = new EntityTableImpl();
        this.defaultCreateElement = true;
        this.overridesCreateAttribute = true;
        // checks whether a subclass replaces the element and attribute factory methods
        if (!getClass().equals(DocumentImpl.class)) {
            // getMethod finds the most-derived public declaration, so its declaring class equals
            // DocumentImpl only when no subclass overrides the method.
            try {
                this.defaultCreateElement = getClass().getMethod("createElement", new Class[]{String.class, String.class, String.class}).getDeclaringClass().equals(DocumentImpl.class);
            } catch (NoSuchMethodException e) {
            }
            try {
                this.overridesCreateAttribute = getClass().getMethod("createAttribute", new Class[]{String.class, String.class, String.class}).getDeclaringClass().equals(DocumentImpl.class);
            } catch (NoSuchMethodException e2) {
            }
        }
    }

    /**
     * Splits at the first colon into one-element out arrays: "xs:element" gives prefix "xs" and
     * local name "element", "a:b:c" gives "a" and "b:c", and "item" gives an empty prefix and
     * "item". A NullPointerException raised inside is rethrown as NullReferenceException with the
     * same message.
     */
    private static void splitQualifiedName(String str, String[] prefix, String[] localName) {
        try {
            int index = StringUtils2.indexOfChar(str, ':');
            if (index != -1) {
                prefix[0] = StringUtils2.substringRange(str, 0, index);
                localName[0] = StringUtils2.substringFrom(str, index + 1);
                return;
            }
            prefix[0] = "";
            localName[0] = str;
        } catch (NullPointerException ex) {
            throw new NullReferenceException(ex.getMessage(), ex);
        }
    }

    /**
     * Wraps the owner in a new NamespaceCursor; getDomConfig gets a new wrapper on each call.
     */
    static NodeValue createNodeValue(XmlNode owner) {
        return new NamespaceCursor(owner);
    }

    /**
     * Builds one node, with its subtree, from the reader's current token and leaves the reader
     * past it. In state 0 the reader is advanced once before reading; state 1 reads from where it
     * stands; any other state yields null, which callers take as the end. Event numbers match the
     * node type numbers importNode switches on.
     */
    private XmlNode parseNode(AbstractXmlStreamReader xr) {
        switch (xr.getState()) {
            case 0:
                if (xr.getSchemaType() != null) {
                    this.lastSource = xr.getSchemaType();
                }
                xr.next();
                break;
            case 1:
                break;
            default:
                return null;
        }
        XmlNode node;
        switch (xr.getEventType()) {
            case 0:
                return null;
            case 1: {
                // The last argument is true only when the reader shares this document's symbol
                // table.
                SchemaElement element = createElementNode(xr.getPrefix(), xr.getLocalName(), xr.getText(), xr.getNamespaceResolver() == getSymbolTable());
                node = element;
                if (xr.getSchemaType() != null) {
                    this.lastSource = xr.getSchemaType();
                }
                element.setDeferred(xr.isEmptyElement());
                // Each attribute is reached by index and the reader is moved back to the element
                // before the next index, so the loop never depends on where parseAttribute left
                // it.
                for (int i = 0; i < xr.getAttributeCount(); i++) {
                    xr.moveToAttribute(i);
                    element.setAttributeNode(parseAttribute(xr));
                    xr.moveToContent();
                }
                xr.moveToContent();
                // The element's depth bounds the child loop: children are parsed recursively while
                // the reader is deeper, so the loop ends at the matching end token, which the
                // next() at the bottom then passes.
                int depth = xr.getNodeDepth();
                if (!xr.isEmptyElement()) {
                    xr.next();
                    while (xr.getNodeDepth() > depth) {
                        XmlNode childNode = parseNode(xr);
                        if (!this.keepWhitespace && childNode.getNodeType() == 13) {
                            continue;
                        }
                        node.insertChild(childNode, false);
                    }
                }
                break;
            }
            // Attributes return here, skipping the trailing next() that other node kinds get.
            case 2: {
                String name = xr.getLocalName();
                String namespaceUri = xr.getText();
                XmlAttribute attr = parseAttribute(xr);
                xr.hasAttribute(name, namespaceUri);
                return attr;
            }
            // Text-bearing node kinds take their content from the reader's getNamespaceUri().
            case 3:
                node = createTextNode(xr.getNamespaceUri());
                break;
            case 4:
                node = createCDataSection(xr.getNamespaceUri());
                break;
            // Only while parseInto runs and a document type exists is an entity missing from its
            // entity list rejected. When the reader has further tokens, the expansion is read as
            // children until event type 16, which importNode names EndEntity.
            case 5: {
                if (this.parsing && getDocumentType() != null && getDocumentType().getEntities().getNamedItem(xr.getQualifiedName()) == null) {
                    throw new LocatedSchemaException("Reference to undeclared entity was found.");
                }
                EntityReference refNode = createEntityReference(xr.getQualifiedName());
                node = refNode;
                if (xr.hasNextToken()) {
                    xr.skip();
                    xr.next();
                    while (xr.getEventType() != 16) {
                        XmlNode n = parseNextNode(xr);
                        if (n == null) {
                            break;
                        }
                        refNode.insertChild(n, null, false, false);
                    }
                }
                break;
            }
            case 7:
                node = createProcessingInstruction(xr.getQualifiedName(), xr.getNamespaceUri());
                break;
            case 8:
                node = createComment(xr.getNamespaceUri());
                break;
            case 10: {
                // No reader here supplies parsed DTD information, so the document type keeps the
                // name, the PUBLIC and SYSTEM ids and the internal subset text.
                node = createDocumentType(xr.getQualifiedName(), xr.getAttributeValue("PUBLIC"), xr.getAttributeValue("SYSTEM"), xr.getNamespaceUri());
                break;
            }
            case 13:
                node = createWhitespaceNode(xr.getNamespaceUri());
                break;
            case 14:
                node = createSignificantWhitespace(xr.getNamespaceUri());
                break;
            // The declaration is created with version "1.0" and empty encoding and standalone,
            // which createXmlDeclaration accepts, and its text value is then set from the reader.
            case 17: {
                String e = StringUtils2.EMPTY;
                XmlDeclaration declaration = createXmlDeclaration("1.0", e, e);
                declaration.setTextValue(xr.getNamespaceUri());
                node = declaration;
                break;
            }
            default:
                // Any other event type stops parsing with an error naming the type.
                throw new NullReferenceException(StringUtils2.concatAll("Unexpected node type ", BitFlags.nameOf(IntegerTypeRegistration.class, xr.getEventType()), "."));
        }
        xr.next();
        return node;
    }

    /**
     * Accepts a reader on an element (1), advancing it first, or on an attribute (2); otherwise it
     * throws, adding offset and depth when the reader implements LocationInfo. The node comes from
     * createAttributeNs, so an empty local name is rejected.
     */
    private XmlAttribute parseAttribute(AbstractXmlStreamReader xr) {
        if (xr.getEventType() == 1) {
            xr.advance();
        } else if (xr.getEventType() != 2) {
            LocationInfo lineInfo = xr instanceof LocationInfo ? (LocationInfo) xr : null;
            if (lineInfo != null) {
                throw new InvalidStateException(StringUtils2.formatWith(CharsetUtil.getCurrentCulture(), "{0} Line number = {1}, Inline position = {2}.", "bad position to read attribute.", Integer.valueOf(lineInfo.getOffset()), Integer.valueOf(lineInfo.getDepth())));
            }
            throw new InvalidStateException("bad position to read attribute.");
        }
        XmlAttribute attr = createAttributeNs(xr.getPrefix(), xr.getLocalName(), xr.getText());
        if (xr.getSchemaType() != null) {
            this.lastSource = xr.getSchemaType();
        }
        // The validating flag is read before parseAttributes consumes the value tokens, and when
        // set it marks the attribute as specified.
        boolean validating = xr.isValidating();
        parseAttributes(xr, attr);
        if (validating) {
            attr.specified = true;
        }
        return attr;
    }

    /**
     * Throws ArgumentException unless WhitespaceNode.isWhitespace accepts the text;
     * createSignificantWhitespace applies the same rule.
     */
    public WhitespaceNode createWhitespaceNode(String whitespace) {
        if (WhitespaceNode.isWhitespace(whitespace)) {
            return new WhitespaceNode(whitespace, this);
        }
        throw new ArgumentException("Invalid whitespace characters.");
    }

    public NodeValue getDomConfig() {
        return createNodeValue(this);
    }

    /** The document's markup (for a document the outer and inner markup are the same). */
    public String getXmlEncoding() {
        return getTextContent();
    }

    public String getInputEncoding() {
        return this.inputEncoding;
    }

    /**
     * Sends a kind 1 event with the new parent to insertedListener, the same kind that
     * notifyChildInserted uses.
     */
    final void notifyRemoved(XmlNode node, XmlNode newParent) {
        RenderContext l = this.insertedListener;
        if (l != null) {
            l.notify(node, new MutationEvent(node, newParent, null, null, null, 1));
        }
    }

    /**
     * Sends a kind 2 event with newParent in both parent slots plus the new name and value.
     */
    final void notifyChanged(XmlNode node, XmlNode newParent, String newName, String newValue) {
        RenderContext l = this.changedListener;
        if (l != null) {
            l.notify(node, new MutationEvent(node, newParent, newParent, newName, newValue, 2));
        }
    }

    /**
     * Rejects a null or empty local name and turns a null prefix or namespace into empty strings.
     * When a subclass overrides createElement, the call goes there and assignLastChild is not
     * passed on.
     */
    final SchemaElement createElementNode(String prefix, String localName, String nsUri, boolean assignLastChild) {
        if (localName == null || StringUtils2.equalsSafe(localName, StringUtils2.EMPTY)) {
            throw new ArgumentException("The local name for elements or attributes cannot be null or an empty string.");
        } else if (this.defaultCreateElement) {
            return new SchemaElement(prefix == null ? StringUtils2.EMPTY : prefix, localName, nsUri == null ? StringUtils2.EMPTY : nsUri, this, assignLastChild);
        } else {
            return createElement(prefix, localName, nsUri);
        }
    }

    @Override
    public String getNodeName() {
        return "#document";
    }

    /**
     * Type 9 is the number findIdentifiedAttribute and other methods test to recognize a document
     * node.
     */
    @Override
    public int getNodeType() {
        return 9;
    }

    @Override
    public String getLocalName() {
        return "#document";
    }

    @Override
    public DocumentImpl getOwnerDocument() {
        return null;
    }

    @Override
    public XmlNode getParentNode() {
        return null;
    }

    @Override
    final String getLang() {
        return StringUtils2.EMPTY;
    }

    /**
     * Only version "1.0" passes; standalone may be null, empty, "yes" or "no", so "1.1" or "maybe"
     * raise ArgumentException. The encoding is not checked.
     */
    public XmlDeclaration createXmlDeclaration(String version, String encoding, String standalone) {
        if ("1.0".equals(version)) {
            if (standalone == null || StringUtils2.equalsSafe(standalone, StringUtils2.EMPTY) || "yes".equals(standalone) || "no".equals(standalone)) {
                return new XmlDeclaration(version, encoding, standalone, this);
            }
            throw new ArgumentException("standalone string is not correct.");
        }
        throw new ArgumentException("version string is not correct.");
    }

    public EntityReference createEntityReference(String name) {
        return new EntityReference(name, this);
    }

    /**
     * Sends a kind 0 event to removedListener, with the old parent in the third slot and no new
     * parent.
     */
    final void notifyParentChanged(XmlNode node, XmlNode oldParent) {
        RenderContext l = this.removedListener;
        if (l != null) {
            l.notify(node, new MutationEvent(node, null, oldParent, null, null, 0));
        }
    }

    /**
     * Returns the attribute mapped to the id only while its owner element sits under a node of
     * type 9. An attribute with no owner, or whose owner chain reaches a null parent first, gives
     * null even though the map still holds the entry.
     */
    final XmlAttribute findIdentifiedAttribute(String id) {
        boolean inDocument;
        Object idAttribute = this.idMap.get(id);
        XmlAttribute attr = idAttribute instanceof XmlAttribute ? (XmlAttribute) idAttribute : null;
        if (attr == null) {
            return null;
        }
        if (attr.getOwnerElement() != null) {
            XmlNode parent = attr.getOwnerElement();
            while (true) {
                parent = parent.getParentNode();
                if (parent == null) {
                    inDocument = false;
                    break;
                } else if (parent.getNodeType() == 9) {
                    inDocument = true;
                    break;
                }
            }
            if (!inDocument) {
                return null;
            }
            return attr;
        }
        return null;
    }

    /**
     * Sets up the reader as parseString does: shared symbol and entity tables, wrapped in a
     * DelegatingXmlReader with depth 2 and validation type 0.
     */
    public void parse(TextReader reader) {
        XmlTextReaderImpl xr = new XmlTextReaderImpl(reader, getSymbolTable());
        xr.setEntities(this.entityTable);
        DelegatingXmlReader xxr = new DelegatingXmlReader(xr);
        xxr.setDepth(2);
        xxr.setValidationType(0);
        parseInto(xxr);
    }

    @Override
    final int getXPathNodeType() {
        return 0;
    }

    @Override
    public void writeTo(AbstractPullEventWriter visitor) {
        writeChildren(visitor);
    }

    public ProcessingInstruction createProcessingInstruction(String target, String data) {
        return new ProcessingInstruction(target, data, this);
    }

    public CDataSection createCDataSection(String data) {
        return new CDataSection(data, this);
    }

    /**
     * Returns null when the id is unknown or its element is no longer under a document node.
     */
    public SchemaElement getElementById(String elementId) {
        XmlAttribute attr = findIdentifiedAttribute(elementId);
        if (attr != null) {
            return attr.getOwnerElement();
        }
        return null;
    }

    public SignificantWhitespace createSignificantWhitespace(String whitespace) {
        if (WhitespaceNode.isWhitespace(whitespace)) {
            return new SignificantWhitespace(whitespace, this);
        }
        throw new ArgumentException("Invalid whitespace characters.");
    }

    public XmlNodeList compileSelector(String selector) {
        ObjectArrayList results = new ObjectArrayList();
        // The flag tells collectByName whether the selector is the wildcard "*".
        collectByName(selector, "*".equals(selector), results);
        return new NodeListWrapper2(results);
    }

    final NameCache getNameTable() {
        return this.nameTable;
    }

    final EntityTable getEntityTable() {
        return this.entityTable;
    }

    /**
     * Keyed by the attribute's current value, so a later attribute with the same value replaces
     * the earlier entry.
     */
    final void registerIdentifiedAttribute(XmlAttribute attr) {
        this.idMap.put(attr.getValue(), attr);
    }

    /**
     * The attribute has prefix "xmlns", local name "xml" and the xmlns namespace, with the XML
     * namespace URI as its value; every call returns the same instance.
     */
    final XmlAttribute getXmlNamespaceAttr() {
        if (this.xmlNamespaceAttr == null) {
            this.xmlNamespaceAttr = createAttributeNs("xmlns", "xml", "http://www.w3.org/2000/xmlns/");
            this.xmlNamespaceAttr.setValue("http://www.w3.org/XML/1998/namespace");
        }
        return this.xmlNamespaceAttr;
    }

    /**
     * Scans the top-level children in order and gives up at the first element, so a document type
     * placed after the root element is not found.
     */
    public DocumentType getDocumentType() {
        for (XmlNode current = getFirstChild(); current != null; current = current.getNextSibling()) {
            if (current.getNodeType() == 10) {
                return (DocumentType) current;
            }
            if (current.getNodeType() == 1) {
                return null;
            }
        }
        return null;
    }

    /**
     * Removes the entry for the value whichever attribute it points to.
     */
    final void removeIdentifiedAttribute(String value) {
        this.idMap.remove(value);
    }

    /**
     * Moves the entry only when the old value maps to this attribute: if "a1" maps to attribute X
     * and Y is renamed from "a1" to "b2", the map is left unchanged.
     */
    final void renameIdentifiedAttribute(XmlAttribute attr, String oldValue, String newValue) {
        if (this.idMap.get(oldValue) == attr) {
            this.idMap.remove(oldValue);
            this.idMap.put(newValue, attr);
        }
    }

    /**
     * While the flag is true the attribute is built with both flags; otherwise the call goes to
     * createAttributeNs and useNsMatching and readOnly are dropped.
     */
    final XmlAttribute createAttribute(String prefix, String localName, String nsUri, boolean useNsMatching, boolean readOnly) {
        if (this.overridesCreateAttribute) {
            return new XmlAttribute(prefix, localName, nsUri, this, useNsMatching, readOnly);
        }
        return createAttributeNs(prefix, localName, nsUri);
    }

    public XmlComment createComment(String data) {
        return new XmlComment(data, this);
    }

    @Override
    final int getXmlSpaceMode() {
        return 0;
    }

    public DocumentType createDocumentType(String name, String publicId, String systemId, String internalSubset) {
        return new DocumentType(name, publicId, systemId, internalSubset, this);
    }

    final void parseAttributes(AbstractXmlStreamReader xr, XmlAttribute attribute) {
        // The attribute keeps its value as text: the value parts are joined, an entity reference
        // (event type 5) giving its expanded text.
        StringBuilder value = new StringBuilder();
        // Runs while the reader reports further value tokens; parts "x", an entity reference and
        // "y" yield "x", the reference's expanded text and "y" joined. setValue then replaces any
        // earlier value.
        while (xr.hasNextToken()) {
            if (xr.getEventType() == 5) {
                EntityReference reference = createEntityReference(xr.getQualifiedName());
                reference.expandChildren();
                value.append(reference.getTextContent());
            } else {
                value.append(xr.getNamespaceUri());
            }
        }
        attribute.setValue(value.toString());
    }

    public boolean isKeepWhitespace() {
        return this.keepWhitespace;
    }

    /**
     * Reads the string with a reader in mode 9 that shares the symbol table through a new
     * namespace context, skips the delegating wrapper the other parse methods add, and closes the
     * reader even when parsing throws. As with any parse, existing children are removed first.
     */
    public void parseFragment(String substitutedContext) {
        XmlTextReaderImpl r = new XmlTextReaderImpl(substitutedContext, 9, new ParseContext(getSymbolTable(), new NamespaceContext(getSymbolTable()), null, 0));
        try {
            r.setEntities(this.entityTable);
            parseInto(r);
        } finally {
            r.close();
        }
    }

    /**
     * The namespace follows from the prefix: "xmlns:p" or a bare "xmlns" get the xmlns namespace,
     * "xml:lang" gets the XML namespace, and other names get an empty namespace.
     */
    public XmlAttribute createQualifiedAttribute(String qualifiedName) {
        String namespaceUri = StringUtils2.EMPTY;
        String[] prefixArr = {null};
        String[] localNameArr = {null};
        splitQualifiedName(qualifiedName, prefixArr, localNameArr);
        String prefix = prefixArr[0];
        String localName = localNameArr[0];
        if ("xmlns".equals(prefix) || ("".equals(prefix) && "xmlns".equals(localName))) {
            namespaceUri = "http://www.w3.org/2000/xmlns/";
        } else if ("xml".equals(prefix)) {
            namespaceUri = "http://www.w3.org/XML/1998/namespace";
        }
        return createAttributeNs(prefix, localName, namespaceUri);
    }

    /**
     * Asks the factory for the new document so a factory can supply its own document class. Of
     * this document's fields only inputEncoding is copied; a deep clone imports each top-level
     * child into the copy, and a shallow one stays empty.
     */
    @Override
    public XmlNode cloneNode(boolean deep) {
        DocumentImpl clonedNode;
        if (this.factory != null) {
            clonedNode = this.factory.createDocument();
        } else {
            clonedNode = new DocumentImpl();
        }
        clonedNode.inputEncoding = this.inputEncoding;
        if (deep) {
            for (XmlNode current = getFirstChild(); current != null; current = current.getNextSibling()) {
                clonedNode.insertChild(clonedNode.importNode(current, deep), false);
            }
        }
        return clonedNode;
    }

    /**
     * r stays null if the reader constructor throws, hence the check before close in the finally
     * block.
     */
    public void parseString(String xml) {
        XmlTextReaderImpl r = null;
        try {
            r = new XmlTextReaderImpl(xml, getSymbolTable());
            r.setEntities(this.entityTable);
            DelegatingXmlReader reader = new DelegatingXmlReader(r);
            reader.setDepth(2);
            reader.setValidationType(0);
            parseInto(reader);
        } finally {
            if (r != null) {
                r.close();
            }
        }
    }

    /**
     * Uses the caller's namespace as given, without the xml and xmlns handling of the one-argument
     * overload.
     */
    public XmlAttribute createQualifiedAttribute(String qualifiedName, String namespaceUri) {
        String[] prefixArr = {null};
        String[] localNameArr = {null};
        splitQualifiedName(qualifiedName, prefixArr, localNameArr);
        return createAttributeNs(prefixArr[0], localNameArr[0], namespaceUri);
    }

    /**
     * Marks an XmlTextReaderImpl as reentered while parseNode runs and resets it in the finally
     * block. A nested call, from the entity loop in parseNode, sees the nonzero value and goes
     * straight to parseNode, so only the outermost call clears the mark.
     */
    public XmlNode parseNextNode(AbstractXmlStreamReader xr) {
        XmlTextReaderImpl xxr;
        if (isKeepWhitespace()) {
            return parseNode(xr);
        }
        if (xr instanceof XmlTextReaderImpl) {
            xxr = (XmlTextReaderImpl) xr;
        } else {
            xxr = null;
        }
        if (xxr == null || xxr.getReentrancy() != 0) {
            return parseNode(xr);
        }
        try {
            xxr.setReentrancy(1);
            return parseNode(xr);
        } finally {
            xxr.setReentrancy(0);
        }
    }

    /**
     * Builds a copy owned by this document. Elements go through the public createElement, so a
     * subclass override applies, and only their specified attributes are copied; children follow
     * only when deep is true. Documents and types 0, 15 and 16 are rejected.
     */
    public XmlNode importNode(XmlNode importedNode, boolean deep) {
        if (importedNode == null) {
            throw new NullReferenceException("Null node cannot be imported.");
        }
        switch (importedNode.getNodeType()) {
            case 0:
                throw new LocatedSchemaException("Illegal ImportNode call for NodeType.None");
            case 1: {
                SchemaElement eli = (SchemaElement) importedNode;
                SchemaElement ev = createElement(eli.getPrefix(), eli.getLocalName(), eli.getNamespaceUri());
                for (int i = 0; i < eli.getAttributes().size(); i++) {
                    XmlAttribute sourceAttr = eli.getAttributes().getItem(i);
                    if (sourceAttr.isSpecified()) {
                        ev.setAttributeNode((XmlAttribute) importNode(sourceAttr, deep));
                    }
                }
                if (deep) {
                    for (XmlNode current = eli.getFirstChild(); current != null; current = current.getNextSibling()) {
                        ev.appendChild(importNode(current, deep));
                    }
                }
                return ev;
            }
            case 2: {
                XmlAttribute sourceAttr = null;
                if (importedNode instanceof XmlAttribute) {
                    sourceAttr = (XmlAttribute) importedNode;
                }
                // An attribute's children are imported whatever the deep flag says, so its value
                // content always comes along.
                XmlAttribute attr = createAttributeNs(sourceAttr.getPrefix(), sourceAttr.getLocalName(), sourceAttr.getNamespaceUri());
                for (XmlNode current = sourceAttr.getFirstChild(); current != null; current = current.getNextSibling()) {
                    attr.appendChild(importNode(current, deep));
                }
                return attr;
            }
            case 3:
                return createTextNode(importedNode.getValueText());
            case 4:
                return createCDataSection(importedNode.getValueText());
            case 5:
                return createEntityReference(importedNode.getNodeName());
            case 7: {
                ProcessingInstruction pi = null;
                if (importedNode instanceof ProcessingInstruction) {
                    pi = (ProcessingInstruction) importedNode;
                }
                return createProcessingInstruction(pi.getTarget(), pi.getData());
            }
            case 8:
                return createComment(importedNode.getValueText());
            case 9:
                throw new LocatedSchemaException("Document cannot be imported.");
            case 10:
                // A document type is copied with its own cloneNode rather than rebuilt through
                // this document.
                return ((DocumentType) importedNode).cloneNode(deep);
            case 11: {
                XmlNode destNode = createDocumentFragment();
                if (deep) {
                    for (XmlNode current = importedNode.getFirstChild(); current != null; current = current.getNextSibling()) {
                        destNode.appendChild(importNode(current, deep));
                    }
                }
                return destNode;
            }
            case 13:
                return createWhitespaceNode(importedNode.getValueText());
            case 14:
                return createSignificantWhitespace(importedNode.getValueText());
            case 15:
                throw new LocatedSchemaException("Illegal ImportNode call for NodeType.EndElement");
            case 16:
                throw new LocatedSchemaException("Illegal ImportNode call for NodeType.EndEntity");
            case 17: {
                XmlDeclaration xd = null;
                if (importedNode instanceof XmlDeclaration) {
                    xd = (XmlDeclaration) importedNode;
                }
                return createXmlDeclaration(xd.getVersion(), xd.getEncoding(), xd.getStandalone());
            }
            default:
                throw new InvalidStateException(StringUtils2.concatAll("Cannot import specified node type: ", BitFlags.nameOf(IntegerTypeRegistration.class, importedNode.getNodeType())));
        }
    }

    /**
     * Rejects a null or empty local name and passes false and true for the two flags that
     * createAttribute calls useNsMatching and readOnly.
     */
    public XmlAttribute createAttributeNs(String prefix, String localName, String nsUri) {
        if (localName == null || StringUtils2.equalsSafe(localName, StringUtils2.EMPTY)) {
            throw new ArgumentException("The attribute local name cannot be empty.");
        }
        return new XmlAttribute(prefix, localName, nsUri, this, false, true);
    }

    @Override
    public LinkedNode getValue() {
        return this.docType;
    }

    /**
     * Returns the first top-level child that is a SchemaElement, skipping declarations, comments
     * and the document type, or null when there is none.
     */
    public SchemaElement getDocumentElement() {
        XmlNode current;
        for (current = getFirstChild(); current != null && !(current instanceof SchemaElement); current = current.getNextSibling()) {
        }
        return (SchemaElement) current;
    }

    public NamespaceResolver getSymbolTable() {
        return this.symbolTable;
    }

    /**
     * Sends a kind 0 event to adoptedListener, with the old node in the third slot.
     */
    final void notifyParentChangedNode(XmlNode node, XmlNode oldNode) {
        RenderContext l = this.adoptedListener;
        if (l != null) {
            l.notify(node, new MutationEvent(node, null, oldNode, null, null, 0));
        }
    }

    /**
     * A read-only node throws ArgumentException even when no listener is set; otherwise
     * attrRemovedListener gets a kind 2 event with newValue in both node slots.
     */
    final void notifyRenamed(XmlNode node, XmlNode newValue, String prefix, String localName) {
        if (!node.isReadOnly()) {
            RenderContext l = this.attrRemovedListener;
            if (l != null) {
                l.notify(node, new MutationEvent(node, newValue, newValue, prefix, localName, 2));
                return;
            }
            return;
        }
        throw new ArgumentException("Node is read-only.");
    }

    @Override
    public void writeChildren(AbstractPullEventWriter visitor) {
        for (XmlNode current = getFirstChild(); current != null; current = current.getNextSibling()) {
            current.writeTo(visitor);
        }
    }

    @Override
    public void setValue(LinkedNode kind) {
        this.docType = kind;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Existing children are removed first, so a parse that throws leaves only the nodes inserted
     * before the failure. The loop ends when no node is returned or the reader stands on event
     * type 15, which importNode names EndElement.
     */
    public void parseInto(AbstractXmlStreamReader xr) {
        removeAllChildren();
        this.inputEncoding = xr.getEncoding();
        try {
            this.parsing = true;
            while (true) {
                XmlNode node = parseNextNode(xr);
                if (node == null) {
                    break;
                }
                // Top-level whitespace is dropped here under the same keepWhitespace rule
                // parseNode applies inside elements.
                if (this.keepWhitespace || node.getNodeType() != 13) {
                    insertChild(node, false);
                }
                if (xr.getEventType() == 15) {
                    break;
                }
            }
            if (xr.getConfig() != null) {
                this.parsedRootNode = xr.getConfig().getSymbolTable();
            }
        } finally {
            this.parsing = false;
        }
    }

    public TextNode createTextNode(String data) {
        return new TextNode(data, this);
    }

    /**
     * Sends a kind 1 event to childRemovedListener, with the parent as target and the new child in
     * the second slot.
     */
    final void notifyChildInserted(XmlNode parent, XmlNode newChild) {
        RenderContext l = this.childRemovedListener;
        if (l != null) {
            l.notify(parent, new MutationEvent(parent, newChild, null, null, null, 1));
        }
    }

    public DocumentFragment createDocumentFragment() {
        return new DocumentFragment(this);
    }

    /**
     * Only parses started afterwards are affected; nodes already in the tree stay as they are.
     */
    public void setKeepWhitespace(boolean value) {
        this.keepWhitespace = value;
    }

    /** Creates an element from a qualified name, "prefix:local" or "local", in the namespace. */
    public SchemaElement createElementQualified(String qualifiedName, String nsUri) {
        // Without a colon indexOf gives -1, so the prefix is empty and substring(0) keeps the
        // whole name; "svg:rect" has its colon at 3 and gives "svg" and "rect".
        int colon = qualifiedName.indexOf(':');
        return createElement(colon < 0 ? "" : qualifiedName.substring(0, colon), qualifiedName.substring(colon + 1), nsUri);
    }

    /**
     * Public and overridable; createElementNode and importNode route through an override when one
     * exists.
     */
    public SchemaElement createElement(String prefix, String localName, String nsUri) {
        return new SchemaElement(prefix == null ? StringUtils2.EMPTY : prefix, localName, nsUri == null ? StringUtils2.EMPTY : nsUri, this, false);
    }
}
