/*
 * Builds, holds and edits an XML document tree; the document itself is node type 9. The
 * constructor sets up the name table and six handler lists, and the create methods make nodes
 * owned by this document. parseString, parseStream and writeDocumentNode wrap their input in a
 * PatternParser and hand it to readDocument, which calls readNextNode, and readNextNode calls
 * readNode recursively, one top-level node at a time. importNode copies foreign nodes into new
 * ones built by the same create methods, while the identifiers table maps ID values to their
 * attributes for getElementById. The notify methods pass tree changes to whatever listener the
 * ListenerList instances have installed in the listener fields.
 */
package lib.shared.core.runtime.port.system.xml;

import java.util.Iterator;
import app.forms.core.util.base.StringIndex;
import app.forms.core.util.base.ItemList;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.TimeSpanFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.NullReferenceException;
import app.forms.runtime.core.system.FlagRegistry;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import lib.shared.core.runtime.port.system.xml.XmlNode;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.TextSource;
import app.forms.core.net.compat.system.globalization.Asn1Object;

public class RawFilter extends XmlNode implements IteratorHolder {
	/**
	 * Twelve lowercase node-kind names in alphabetical order, built once in the static block.
	 */
	private static final StringIndex nodeTypeNames;
	/**
	 * Each of the six listener fields is written only by ListenerList.install: it is null while
	 * that event's list is empty, and the matching notify method then does nothing.
	 */
	ImageProcessor removeListener;
	/**
	 * Held for IteratorHolder through getIterator and setIterator; this class only stores it.
	 */
	private NavigableNode nodeIterator;
	/**
	 * True only while readDocument runs; readNode checks it to reject references to entities the
	 * doctype does not declare.
	 */
	private boolean parsing;
	ImageProcessor changeListener;
	ImageProcessor insertListener;
	/**
	 * The most recent non-null marker the tokenizer reported, updated as elements, attributes and
	 * the first read are handled.
	 */
	private NodeMarker lastNodeMarker;
	ImageProcessor appendListener;
	/**
	 * Created on first use by getXmlnsAttribute and then reused.
	 */
	private NamespaceNode xmlnsAttribute;
	ImageProcessor replaceListener;
	ImageProcessor childRemovedListener;
	// the handler list a SelectObjectRecord installs (nothing reads it yet)
	ImageProcessor visitors;
	/**
	 * Starts empty, is set by readDocument to the tokenizer's base URI, and is copied by
	 * cloneNode.
	 */
	private String inputEncoding;
	/**
	 * When false, ignorable whitespace (node type 13) is dropped while reading, readNextNode
	 * changes the reader's whitespace mode, and writeNode indents.
	 */
	private boolean coalescing;
	/**
	 * Maps an ID value to its attribute; kept up to date by registerIdentifier, removeIdentifier
	 * and renameIdentifier.
	 */
	private HashTable2 identifiers;
	/**
	 * Each of these six lists is a ListenerList with a fixed event number from 0 to 5, in
	 * declaration order, so adding a handler to, for example, textNodes sets childRemovedListener.
	 */
	public final ItemList<ImageProcessor> documentElements;
	public final ItemList<ImageProcessor> entityElements;
	public final ItemList<ImageProcessor> processingNodes;
	public final ItemList<ImageProcessor> fragmentNodes;
	public final ItemList<ImageProcessor> elementNodes;
	public final ItemList<ImageProcessor> textNodes;

	/**
	 * Never null once the constructor has run; it supplies the default name table and the empty
	 * document that cloneNode fills.
	 */
	private DocumentFactory factory;

	private TextTransform nameTable;

	/**
	 * Namespace context built over the same name table the document uses.
	 */
	private ContextNode namespaces;

	/**
	 * Starts as a FileUriLoader; each parse method hands it to the PatternParser it creates, and
	 * setNamespaceResolver replaces it.
	 */
	private BitmapUtil resolver;
	/**
	 * These two flags stay true for RawFilter itself; the constructor may clear them for a
	 * subclass, which makes the internal create methods go through the public ones.
	 */
	private boolean createLocalElements;
	private boolean createLocalAttributes;
	static {
		nodeTypeNames = new StringIndex(new String[]
			{
				"attribute",
				"cdatasection",
				"comment",
				"document",
				"documentfragment",
				"documenttype",
				"element",
				"entityreference",
				"processinginstruction",
				"significantwhitespace",
				"text",
				"whitespace",
			});
	}

	/**
	 * Uses a new DocumentFactory and that factory's name table.
	 */
	public RawFilter() {
		this(null, null);
	}

	protected RawFilter(DocumentFactory factory) {
		this(factory, null);
	}

	/**
	 * The name table falls back to the factory's own, so a document and the nodes its factory
	 * builds share one table.
	 */
	private RawFilter(DocumentFactory _factory, TextTransform _nameTable) {
		super(null);
		inputEncoding = StringUtils2.EMPTY;
		coalescing = false;
		identifiers = new HashTable2();
		documentElements = new ListenerList(this, 0);
		entityElements = new ListenerList(this, 1);
		processingNodes = new ListenerList(this, 2);
		fragmentNodes = new ListenerList(this, 3);
		elementNodes = new ListenerList(this, 4);
		textNodes = new ListenerList(this, 5);
		// A null factory is replaced here, which is why factory is non-null everywhere else.
		factory = _factory == null ? (new DocumentFactory()) : _factory;
		if (_nameTable == null) {
			_nameTable = factory.nameTable;
		}

		nameTable = _nameTable;
		namespaces = new ContextNode(_nameTable);
		// The fixed node names, prefixes and namespace URIs the document uses are each passed
		// through the name table's normalize once, before any node is created.
		nameTable.normalize("#text");
		nameTable.normalize("xml");
		nameTable.normalize("xmlns");
		nameTable.normalize("#entity");
		nameTable.normalize("#document-fragment");
		nameTable.normalize("#comment");
		nameTable.normalize("space");
		nameTable.normalize("id");
		nameTable.normalize("#whitespace");
		nameTable.normalize("http://www.w3.org/2000/xmlns/");
		nameTable.normalize("#cdata-section");
		nameTable.normalize("lang");
		nameTable.normalize("#document");
		nameTable.normalize("#significant-whitespace");
		resolver = new FileUriLoader();
		createLocalElements = true;
		createLocalAttributes = true;
		// For a subclass, a flag turns false when the public three-String method found by
		// reflection is declared by a class other than RawFilter; if no such method is found, the
		// exception is swallowed and the flag stays true.
		if (!getClass().equals(RawFilter.class)) {
			try {
				createLocalElements = getClass().getMethod("createElement", new Class[]
					{
						String.class,
						String.class,
						String.class,
					}).getDeclaringClass().equals(RawFilter.class);
			} catch (NoSuchMethodException e) {
			}

			try {
				createLocalAttributes = getClass().getMethod("createAttribute", new Class[]
					{
						String.class,
						String.class,
						String.class,
					}).getDeclaringClass().equals(RawFilter.class);
			} catch (NoSuchMethodException e) {
			}

		}
	}

	/**
	 * Gives writeNode an output encoding: when the first child is an XML declaration with a
	 * non-empty encoding such as "utf-8", that name is looked up with Encoding.getEncodingByName;
	 * otherwise the result is null.
	 */
	private Encoding baseCodePage() {
		XmlNode header = getFirstChild();
		XmlDeclaration headerObj = null;
		if (header instanceof XmlDeclaration) {
			headerObj = (XmlDeclaration) header;
		}

		if (headerObj != null && !"".equals(headerObj.getEncoding())) {
			return Encoding.getEncodingByName(headerObj.getEncoding());
		}

		return null;
	}

	/**
	 * Splits at the first colon and returns the parts through the one-element arrays: "a:b:c"
	 * gives prefix "a" and local name "b:c", while "item" gives prefix "" and "item". A
	 * NullPointerException raised inside is rethrown as NullReferenceException with the same
	 * message.
	 */
	private static void splitPrefix(String qualified, String[] prefix, String[] localName) {
		try {
			int pos = StringUtils2.indexOf(qualified, ':');
			if (pos != -1) {
				prefix[0] = StringUtils2.substringRange(qualified, 0, pos);
				localName[0] = StringUtils2.substringFrom(qualified, pos + 1);
			} else {
				prefix[0] = "";
				localName[0] = qualified;
			}

		} catch (NullPointerException __dummyCatchVar0) {
			throw new NullReferenceException(__dummyCatchVar0.getMessage(), __dummyCatchVar0);
		}

	}

	/**
	 * Builds one node from the tokenizer's current token and, except for attributes, leaves the
	 * tokenizer on the token after that node, so a caller can call it again in a loop. Elements
	 * recurse into this method for their children.
	 */
	private XmlNode readNode(AbstractTokenizer tokenizer) {
		// State 0 means nothing has been read yet, so the first token is read here, and state 1
		// means the tokenizer is already on a token; any other state ends reading with null.
		switch (tokenizer.getState()) {
			case 0: {
				if (tokenizer.getMarker() != null) {
					lastNodeMarker = tokenizer.getMarker();
				}

				tokenizer.read();
				break;
			}
			case 1: {
				break;
			}
			default: {
				return null;
			}
		}
		NavigableNode result;
		switch (tokenizer.getTokenType()) {
			case 0: {
				return null;
			}
			case 1: {
				// True when the tokenizer uses this document's own name table, and passed on as
				// the new element's root-namespace flag.
				boolean rootNamespace = tokenizer.getTextTransform() == getNamespaceContext();
				ElementNode element = createElementInternal(tokenizer.getPrefix(), tokenizer.getLocalName(), tokenizer.getNamespaceUri(), rootNamespace);
				result = element;
				if (tokenizer.getMarker() != null) {
					lastNodeMarker = tokenizer.getMarker();
				}

				element.setEmpty(tokenizer.isEmptyElement());
				// skipTokens(i) moves to the i-th attribute and readAttribute builds it;
				// moveToElement then returns to the element, so each index counts from the element
				// again.
				for (int i = 0; i < tokenizer.getTokenCount(); ++i) {
					tokenizer.skipTokens(i);
					element.setAttributeNode(readAttribute(tokenizer));
					tokenizer.moveToElement();
				}

				// Returning to the element before reading its depth makes the loop below compare
				// against the element's own depth and not an attribute's.
				tokenizer.moveToElement();
				int depth = tokenizer.getDepth();
				// Each recursive readNode advances the tokenizer, and the loop stops at the first
				// token no deeper than the element, its end tag. For <a><b/></a> read at depth 0,
				// b is at depth 1 and is appended; the end tag of a at depth 0 ends the loop, and
				// the read after the switch moves past it.
				if (!tokenizer.isEmptyElement()) {
					tokenizer.read();
					while (tokenizer.getDepth() > depth) {
						XmlNode el = readNode(tokenizer);
						// Ignorable whitespace inside an element is dropped unless coalescing is
						// on.
						if (coalescing || el.getNodeType() != 13) {
							element.appendChildUnchecked(el, false);
						}

					}

				}

				break;
			}
			case 2: {
				// The attribute's name and namespace are saved because readAttribute moves onto
				// the value tokens, and moveToTokenNs returns to the attribute afterwards; this
				// case returns without the final read.
				String localName = tokenizer.getLocalName();
				String namespace = tokenizer.getNamespaceUri();
				NamespaceNode attribute = readAttribute(tokenizer);
				tokenizer.moveToTokenNs(localName, namespace);
				return attribute;
			}
			case 3: {
				result = createTextNode(tokenizer.getValue());
				break;
			}
			case 4: {
				result = createCDataNode(tokenizer.getValue());
				break;
			}
			case 5: {
				// The check applies only while readDocument runs and only when the doctype's
				// named-item list is non-empty, so a document without declarations accepts any
				// reference.
				if (parsing && getDoctypeNode() != null && (getDoctypeNode().getAttributes().size() > 0) && getDoctypeNode().getAttributes().getNamedItem(tokenizer.getQualifiedName()) == null) {
					throw new PositionalException("Reference to undeclared entity was found.");
				}

				EntityReference entity = createEntityReference(tokenizer.getQualifiedName());
				result = entity;
				// In lenient mode the entity is resolved and its content is read into the
				// reference until the end-of-entity token (16) or until no more nodes come.
				if (tokenizer.isLenient()) {
					tokenizer.resolveEntity();
					tokenizer.read();
					while (tokenizer.getTokenType() != 16) {
						XmlNode nextNode = readNextNode(tokenizer);
						if (nextNode == null) {
							break;
						}

						entity.insertNode(nextNode, null, false, false);
					}

				}

				break;
			}
			case 7: {
				result = createProcessingInstruction(tokenizer.getQualifiedName(), tokenizer.getValue());
				break;
			}
			case 8: {
				result = createComment(tokenizer.getValue());
				break;
			}
			case 10: {
				ParseContext dtd = null;
				// Only a tokenizer that reads with a parser context can supply a parsed DTD; any
				// other reader gets a plain doctype node built from its name, PUBLIC and SYSTEM
				// values and internal subset.
				ParserContextSupport docType = tokenizer instanceof ParserContextSupport ? (ParserContextSupport) tokenizer : (ParserContextSupport) null;
				if (docType != null && docType.getNamespaceContext() != null) {
					dtd = docType.getNamespaceContext().getElementInfo();
				}

				if (dtd != null) {
					result = new AttributeGroupAdapter(dtd, this);
				} else {
					result = createDocumentType(tokenizer.getQualifiedName(), tokenizer.getAttribute("PUBLIC"), tokenizer.getAttribute("SYSTEM"), tokenizer.getValue());
				}

				break;
			}
			case 13: {
				result = createIgnorableWhitespace(tokenizer.getValue());
				break;
			}
			case 14: {
				result = createWhitespace(tokenizer.getValue());
				break;
			}
			case 17: {
				// The declaration is created with version "1.0" and empty encoding and standalone
				// so that createXmlDeclaration accepts it; the whole declaration text is then set
				// as its value.
				String emptyString = StringUtils2.EMPTY;
				result = createXmlDeclaration("1.0", emptyString, emptyString);
				result.setNodeValue(tokenizer.getValue());
				break;
			}
			default: {
				// Token types without a case here, such as end element, stop reading with a
				// message that names the type.
				throw new NullReferenceException(StringUtils2.concat("Unexpected node type ", FlagRegistry.nameOf(XmlNodeTypes.class, tokenizer.getTokenType()), "."));
			}
		}
		// Moves past the node just built, so the next call starts on the following token.
		tokenizer.read();
		return result;
	}

	/**
	 * Accepts an element token, moving first to its first attribute, or an attribute token; any
	 * other position throws, and the message gains line and column when the tokenizer is a
	 * ByteSink.
	 */
	private NamespaceNode readAttribute(AbstractTokenizer tokenizer) {
		if (tokenizer.getTokenType() == 1) {
			tokenizer.moveToFirstToken();
		} else if (tokenizer.getTokenType() != 2) {
			ByteSink counter = tokenizer instanceof ByteSink ? (ByteSink) tokenizer : (ByteSink) null;
			throw new InvalidOperationException(counter != null ? StringUtils2.formatWith(Asn1Object.getInstance(), "{0} Line number = {1}, Inline position = {2}.", "bad position to read attribute.", counter.getLineNumber(), counter.getLinePosition()) : "bad position to read attribute.");
		}

		NamespaceNode result = createAttributeNS(tokenizer.getPrefix(), tokenizer.getLocalName(), tokenizer.getNamespaceUri());
		if (tokenizer.getMarker() != null) {
			lastNodeMarker = tokenizer.getMarker();
		}

		// Read before readContentInto, which moves the tokenizer onto the attribute's value
		// tokens.
		boolean containsKey = tokenizer.isCustom();
		readContentInto(tokenizer, result);
		if (containsKey) {
			result.isDefault = true;
		}

		return result;
	}

	/** An XPath navigator standing on el. */
	protected static AbstractNodeCursor toStaxSource(XmlNode el) {
		return new DocumentNavigator(el);
	}

	final int getKindOrdinal() {
		return 0;
	}

	/**
	 * The version must be exactly "1.0", so "1.1" throws; standalone may be null, empty, "yes" or
	 * "no". The encoding is not checked.
	 */
	public XmlDeclaration createXmlDeclaration(String version, String encoding, String standalone) {
		if (!"1.0".equals(version)) {
			throw new ArgumentOutOfRangeException("version string is not correct.");
		}

		if (standalone != null && !StringUtils2.equalsSafe(standalone, StringUtils2.EMPTY) && !"yes".equals(standalone) && !"no".equals(standalone)) {
			throw new ArgumentOutOfRangeException("standalone string is not correct.");
		}

		return new XmlDeclaration(version, encoding, standalone, this);
	}

	@Override
	public XmlNode cloneNode(boolean deep) {
		// A shallow clone copies only inputEncoding; a deep clone also imports each top-level
		// child. Listeners, identifiers and coalescing are not copied.
		RawFilter cloneDoc = this.factory != null ? this.factory.getDocument() : new RawFilter();

		cloneDoc.inputEncoding = inputEncoding;
		if (deep) {
			for (XmlNode eachChild = getFirstChild(); eachChild != null; eachChild = eachChild.getNextSibling()) {
				cloneDoc.appendChildUnchecked(cloneDoc.importNode(eachChild, deep), false);
			}
		}

		return cloneDoc;
	}

	@Override
	public NavigableNode getIterator() {
		return nodeIterator;
	}

	/**
	 * Unlike createElementInternal, this does not check the local name; null qualified name and
	 * namespace become empty strings, and the root-namespace flag is false.
	 */
	public ElementNode createElementNoCheck(String qualifiedName, String localName, String namespaceUri) {
		ElementNode element;
		element = new ElementNode(qualifiedName == null ? StringUtils2.EMPTY : qualifiedName, localName, namespaceUri == null ? StringUtils2.EMPTY : namespaceUri, this, false);
		return element;
	}

	public boolean isCoalescing() {
		return coalescing;
	}

	/**
	 * The node takes its name from the first argument and its value from the second, which is how
	 * importNode rebuilds processing instructions.
	 */
	public AttributeNode createProcessingInstruction(String parameter1, String parameter2) {
		return new AttributeNode(parameter1, parameter2, this);
	}

	@Override
	public RawFilter getOwnerDocument() {
		// A document has no owner document, so this returns null.
		return null;
	}

	/**
	 * The writer takes the encoding named in the document's XML declaration, if one is present.
	 */
	public void writeNode(AbstractStream writer) {
		BlankGuardNode visitor = new BlankGuardNode(writer, baseCodePage());
		// When whitespace is not kept (coalescing off), the writer indents the output instead.
		if (!isCoalescing()) {
			visitor.setIndent(true);
		}

		visitChildren(visitor);
		// Closed only after every child has been visited.
		visitor.close();
	}

	/**
	 * Used while reading, so that a subclass that overrides element creation still gets its
	 * elements built through createElementNoCheck.
	 */
	final ElementNode createElementInternal(String qualifiedName, String localName, String namespaceUri, boolean isRootNamespace) {
		ElementNode element;
		if (localName == null || StringUtils2.equalsSafe(localName, StringUtils2.EMPTY)) {
			throw new ArgumentOutOfRangeException("The local name for elements or attributes cannot be null or an empty string.");
		}

		if (createLocalElements) {
			element = new ElementNode(qualifiedName == null ? StringUtils2.EMPTY : qualifiedName, localName, namespaceUri == null ? StringUtils2.EMPTY : namespaceUri, this, isRootNamespace);
			return element;
		}

		return createElementNoCheck(qualifiedName, localName, namespaceUri);
	}

	/**
	 * Returns the attribute only if its owner element is still in a tree under a document node;
	 * the parent walk ends in null for a detached element, and the result is then null, as it is
	 * for an unknown ID or an attribute with no owner.
	 */
	final NamespaceNode getIdentifiedAttribute(String id) {
		Object value = identifiers.get(id);
		NamespaceNode attr = value instanceof NamespaceNode ? (NamespaceNode) value : (NamespaceNode) null;
		if (attr == null) {
			return null;
		} else if (attr.getOwnerElement() != null) {
			XmlNode current = attr.getOwnerElement();
			boolean isReallyIdentified = false;
			do {
				current = current.getParentNode();
				if (current == null) {
					break;
				} else if (current.getNodeType() == 9) {
					isReallyIdentified = true;
					break;
				}

			} while (true);

			return !isReallyIdentified ? (NamespaceNode) null : attr;
		} else {
			return null;
		}
	}

	/**
	 * The listener gets the removed node and its old parent, with action code 1.
	 */
	final void notifyNodeRemoved(XmlNode source, XmlNode parent) {
		ImageProcessor listener = removeListener;
		if (listener != null) {
			listener.visit(source, new PixelCallback(source, parent, null, null, null, 1));
		}

	}

	/**
	 * With coalescing off, a PatternParser reading all whitespace is switched to significant-only
	 * whitespace for the length of this one node.
	 */
	public XmlNode readNextNode(AbstractTokenizer tokenizer) {
		if (isCoalescing()) {
			return readNode(tokenizer);
		} else {
			PatternParser resolver = tokenizer instanceof PatternParser ? (PatternParser) tokenizer : (PatternParser) null;
			// A text reader that reports all whitespace is switched to significant whitespace
			// while the node is read, and the finally puts it back even if reading throws.
			if (resolver != null && resolver.getWhitespaceHandling() == 0) {
				try {
					resolver.setWhitespaceHandling(1);
					return readNode(tokenizer);
				} finally {
					resolver.setWhitespaceHandling(0);
				}
			} else {
				return readNode(tokenizer);
			}
		}
	}

	final void notifyNodeInserted(XmlNode source, XmlNode parent) {
		ImageProcessor listener = insertListener;
		if (listener != null) {
			listener.visit(source, new PixelCallback(source, parent, null, null, null, 1));
		}

	}

	public String getNodeName() {
		return "#document";
	}

	public String getInputEncoding() {
		return this.inputEncoding;
	}

	/**
	 * Any character outside XML whitespace in the value throws before a node is created.
	 */
	public WhitespaceToken createWhitespace(String parameter) {
		if (!XmlChars.isWhitespace(parameter)) {
			throw new ArgumentOutOfRangeException("Invalid whitespace characters.");
		}

		return new WhitespaceToken(parameter, this);
	}

	public EntityReference createEntityReference(String name) {
		return new EntityReference(name, this);
	}

	final void notifyNodeAdded(XmlNode source, XmlNode parent) {
		ImageProcessor listener = appendListener;
		if (listener != null) {
			listener.visit(source, new PixelCallback(source, null, parent, null, null, 0));
		}

	}

	/**
	 * Created on the first call with the XML namespace URI as its value; every later call returns
	 * the same node.
	 */
	final NamespaceNode getXmlnsAttribute() {
		if (xmlnsAttribute == null) {
			xmlnsAttribute = createAttributeNS("xmlns", "xml", "http://www.w3.org/2000/xmlns/");
			xmlnsAttribute.setNodeValue("http://www.w3.org/XML/1998/namespace");
		}

		return xmlnsAttribute;
	}

	@Override
	public int getNodeType() {
		return 9;
	}

	final void removeIdentifier(String id) {
		identifiers.remove(id);
	}

	/**
	 * Skips declarations, comments and the doctype; returns null when no child is an element.
	 */
	public ElementNode getDocumentElement() {
		XmlNode firstChild;
		for (firstChild = getFirstChild(); firstChild != null && !(firstChild instanceof ElementNode); firstChild = firstChild.getNextSibling()) {
			continue;
		}

		return (ElementNode) firstChild;
	}

	/**
	 * Moves the entry only if oldId maps to this very attribute, so another attribute's entry
	 * under oldId is left alone.
	 */
	final void renameIdentifier(NamespaceNode attr, String oldId, String newId) {
		if (identifiers.get(oldId) == attr) {
			identifiers.remove(oldId);
			identifiers.set(newId, attr);
		}

	}

	/**
	 * Text nodes are built as EntityRef instances.
	 */
	public EntityRef createTextNode(String data) {
		return new EntityRef(data, this);
	}

	/**
	 * Builds new nodes owned by this document and leaves the imported node as it is. For elements
	 * only specified attributes are copied, and children only when deep is true; documents, None,
	 * end-element and end-entity nodes throw.
	 */
	public XmlNode importNode(XmlNode importedNode, boolean deep) {
		if (importedNode == null) {
			throw new NullReferenceException("Null node cannot be imported.");
		} else {
			switch (importedNode.getNodeType()) {
				case 0: {
					throw new PositionalException("Illegal ImportNode call for NodeType.None");
				}
				case 1: {
					ElementNode element = (ElementNode) importedNode;
					ElementNode newElement = createElementNoCheck(element.getPrefix(), element.getLocalName(), element.getNamespaceURI());

					for (int eachAttr = 0; eachAttr < element.getAttributes().size(); ++eachAttr) {
						NamespaceNode attr = (NamespaceNode) element.getAttributes().item(eachAttr);
						if (attr.isSpecified()) {
							newElement.setAttributeNode((NamespaceNode) importNode(attr, deep));
						}
					}

					if (deep) {
						for (XmlNode eachChild = element.getFirstChild(); eachChild != null; eachChild = eachChild.getNextSibling()) {
							newElement.appendChild(importNode(eachChild, deep));
						}
					}

					return newElement;
				}
				case 2: {
					NamespaceNode attr = importedNode instanceof NamespaceNode ? (NamespaceNode) importedNode : (NamespaceNode) null;
					NamespaceNode newAttr = createAttributeNS(attr.getPrefix(), attr.getLocalName(), attr.getNamespaceURI());

					// An attribute's value children are copied whether or not deep is set.
					for (XmlNode eachChild = attr.getFirstChild(); eachChild != null; eachChild = eachChild.getNextSibling()) {
						newAttr.appendChild(importNode(eachChild, deep));
					}

					return newAttr;
				}
				case 3: {
					return createTextNode(importedNode.getText());
				}
				case 4: {
					return createCDataNode(importedNode.getText());
				}
				case 5: {
					return createEntityReference(importedNode.getName());
				}
				case 7: {
					AttributeNode processing = importedNode instanceof AttributeNode ? (AttributeNode) importedNode : (AttributeNode) null;
					return createProcessingInstruction(processing.getName(), processing.getNodeValue());
				}
				case 8: {
					return createComment(importedNode.getText());
				}
				case 9: {
					throw new PositionalException("Document cannot be imported.");
				}
				case 10: {
					// The doctype is copied with its own cloneNode and not rebuilt through this
					// document's create methods.
					AttributeGroupAdapter attrGroupAdapter = (AttributeGroupAdapter) importedNode;
					return attrGroupAdapter.cloneNode(deep);
				}
				case 11: {
					DocumentFragment fragment = createDocumentFragment();
					if (deep) {
						for (XmlNode eachChild = importedNode.getFirstChild(); eachChild != null; eachChild = eachChild.getNextSibling()) {
							fragment.appendChild(importNode(eachChild, deep));
						}
					}

					return fragment;
				}
				case 13: {
					return createIgnorableWhitespace(importedNode.getText());
				}
				case 14: {
					return createWhitespace(importedNode.getText());
				}
				case 15: {
					throw new PositionalException("Illegal ImportNode call for NodeType.EndElement");
				}
				case 16: {
					throw new PositionalException("Illegal ImportNode call for NodeType.EndEntity");
				}
				case 17: {
					XmlDeclaration declaration = importedNode instanceof XmlDeclaration ? (XmlDeclaration) importedNode : (XmlDeclaration) null;
					return createXmlDeclaration(declaration.getVersion(), declaration.getEncoding(), declaration.getStandalone());
				}
				default: {
					throw new InvalidOperationException(StringUtils2.concat("Cannot import specified node type: ", FlagRegistry.nameOf(XmlNodeTypes.class, importedNode.getNodeType())));
				}
			}
		}
	}

	public TextTransform getNamespaceContext() {
		return nameTable;
	}

	@Override
	public String getName() {
		return "#document";
	}

	@Override
	public String getLocalName() {
		return "#document";
	}

	public DocumentFragment createDocumentFragment() {
		return new DocumentFragment(this);
	}

	@Override
	public XmlNode getParentNode() {
		return null;
	}

	/**
	 * Only the second argument is checked, and a null or empty one throws.
	 */
	public NamespaceNode createAttributeNS(String namespaceUri, String qualifiedName, String value) {
		if (qualifiedName == null || StringUtils2.equalsSafe(qualifiedName, StringUtils2.EMPTY)) {
			throw new ArgumentOutOfRangeException("The attribute local name cannot be empty.");
		} else {
			return new NamespaceNode(namespaceUri, qualifiedName, value, this, false, true);
		}
	}

	@Override
	final int getNodeKindCode() {
		return 0;
	}

	@Override
	public void setIterator(NavigableNode value) {
		nodeIterator = value;
	}

	/**
	 * A read-only node throws before any listener is called; otherwise the parent is passed in
	 * both node slots with action code 2.
	 */
	final void notifyNodeReplaced(XmlNode source, XmlNode parent, String previousUri, String previousLocalName) {
		if (source.isReadOnly()) {
			throw new ArgumentOutOfRangeException("Node is read-only.");
		} else {
			ImageProcessor listener = replaceListener;
			if (listener != null) {
				listener.visit(source, new PixelCallback(source, parent, parent, previousUri, previousLocalName, 2));
			}

		}
	}

	final String getDefaultEncoding() {
		return StringUtils2.EMPTY;
	}

	/**
	 * For example, "x:id" with value "7" becomes createAttributeNS("x", "id", "7").
	 */
	public NamespaceNode createAttributeWithQName(String qualifiedName, String value) {
		String[] prefix = { null };
		String[] localName = { null };
		splitPrefix(qualifiedName, prefix, localName);
		return createAttributeNS(prefix[0], localName[0], value);
	}

	final void notifyNodeChildRemoved(XmlNode node, XmlNode child) {
		ImageProcessor listener = childRemovedListener;
		if (listener != null) {
			listener.visit(node, new PixelCallback(node, null, child, null, null, 0));
		}

	}

	final ContextNode getNamespaceResolver() {
		return namespaces;
	}

	/**
	 * "svg:rect" gives prefix "svg" and local name "rect"; the parts are passed on without the
	 * local-name check.
	 */
	public ElementNode createElementQualified(String qualifiedName, String namespaceUri) {
		String[] prefix = { null };
		String[] localName = { null };
		splitPrefix(qualifiedName, prefix, localName);
		return createElementNoCheck(prefix[0], localName[0], namespaceUri);
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Each value token becomes an entity reference if its type is 5 and a text node otherwise,
	 * appended in order until readValue returns false.
	 */
	final void readContentInto(AbstractTokenizer tokenizer, NamespaceNode attr) {
		while (tokenizer.readValue()) {
			XmlNode textNode = tokenizer.getTokenType() == 5 ? (XmlNode) createEntityReference(tokenizer.getQualifiedName()) : (XmlNode) createTextNode(tokenizer.getValue());
			attr.appendChildUnchecked(textNode, false);
		}

	}

	/**
	 * "*" matches every element; the result is gathered once, so later changes to the tree do not
	 * show up in it.
	 */
	public ConversionSettings getElementsByTagName(String namespaceURI) {
		NodeList2 data = new NodeList2();
		collectElementsByName(namespaceURI, "*".equals(namespaceURI), data);
		return new ListBackedNodeList(data);
	}

	/**
	 * Builds the attribute directly unless a subclass overrides attribute creation, in which case
	 * createAttributeNS is used and the last two flags are not passed on.
	 */
	final NamespaceNode createAttributeInternal(String namespaceUri, String localName, String value, boolean isLocalNamespace, boolean specified) {
		if (createLocalAttributes) {
			return new NamespaceNode(namespaceUri, localName, value, this, isLocalNamespace, specified);
		} else {
			return createAttributeNS(namespaceUri, localName, value);
		}
	}

	public void setNamespaceResolver(BitmapUtil value) {
		resolver = value;
	}

	final BitmapUtil getNamespaceResolverField() {
		return resolver;
	}

	public ElementNode getElementById(String elementId) {
		NamespaceNode identified = getIdentifiedAttribute(elementId);
		return identified != null ? identified.getOwnerElement() : (ElementNode) null;
	}

	/**
	 * The reader is given this document's name table and the current resolver, the same set-up the
	 * two parse methods use.
	 */
	public void writeDocumentNode(AbstractStream writer) {
		PatternParser reader = new PatternParser(writer, 9, new ElementState(getNamespaceContext(), new ContextNode(getNamespaceContext()), null, 0));
		reader.setResolver(resolver);
		// Read without validation, character entities expanded: what the text reader gives.
		readDocument(reader);
	}

	public CommentNode createComment(String parameter) {
		return new CommentNode(parameter, this);
	}

	@Override
	public void accept(XmlWriter visitor) {
		visitChildren(visitor);
	}

	public AbstractNodeCursor toSource() {
		return toStaxSource(this);
	}

	/**
	 * A doctype can only come before the document element, so the scan stops with null at the
	 * first element.
	 */
	public AttributeGroupAdapter getDoctypeNode() {
		for (XmlNode eachNode = getFirstChild(); eachNode != null; eachNode = eachNode.getNextSibling()) {
			if (eachNode.getNodeType() == 10) {
				return (AttributeGroupAdapter) eachNode;
			}

			if (eachNode.getNodeType() == 1) {
				return null;
			}
		}

		return null;
	}

	public CDataNode createCDataNode(String data) {
		return new CDataNode(data, this);
	}

	/**
	 * The key is the attribute's text; a second attribute with the same value replaces the first
	 * in the table.
	 */
	final void registerIdentifier(NamespaceNode attr) {
		identifiers.set(attr.getText(), attr);
	}

	/**
	 * The namespace follows from the prefix: "xmlns:p" and a bare "xmlns" get the xmlns namespace,
	 * "xml:lang" gets the XML namespace, and anything else, such as "a:b", gets an empty one.
	 */
	public NamespaceNode createAttributeFromQName(String localName) {
		String uri = StringUtils2.EMPTY;
		String[] prefixHolder = { null };
		String[] nameHolder = { null };
		splitPrefix(localName, prefixHolder, nameHolder);
		String prefix = prefixHolder[0];
		String name = nameHolder[0];
		if ("xmlns".equals(prefix) || ("".equals(prefix) && "xmlns".equals(name))) {
			uri = "http://www.w3.org/2000/xmlns/";
		} else if ("xml".equals(prefix)) {
			uri = "http://www.w3.org/XML/1998/namespace";
		}

		return createAttributeNS(prefix, name, uri);
	}

	/**
	 * The reader is closed in finally, even when parsing throws.
	 */
	public void parseString(String source) {
		PatternParser r = new PatternParser(source, 9, new ElementState(getNamespaceContext(), new ContextNode(getNamespaceContext()), null, 0));

		try {
			r.setResolver(resolver);
			readDocument(r);
		} finally {
			r.close();
		}

	}

	/**
	 * The old value goes into both node slots, with action code 2.
	 */
	final void notifyNodeChanged(XmlNode source, XmlNode oldValue, String previousUri, String previousLocalName) {
		ImageProcessor listener = changeListener;
		if (listener != null) {
			listener.visit(source, new PixelCallback(source, oldValue, oldValue, previousUri, previousLocalName, 2));
		}

	}

	/**
	 * The whole source is read into a string before parsing starts.
	 */
	public void parseStream(TextSource source) {
		PatternParser s = new PatternParser(source.readToEnd(), 9, new ElementState(getNamespaceContext(), new ContextNode(getNamespaceContext()), null, 0));
		s.setResolver(resolver);
		// Read without validation, character entities expanded: what the text reader gives.
		readDocument(s);
	}

	public AttributeGroupAdapter createDocumentType(String parameter1, String parameter2, String parameter3, String parameter4) {
		return new AttributeGroupAdapter(parameter1, parameter2, parameter3, parameter4, this);
	}

	public IgnorableWhitespace createIgnorableWhitespace(String parameter) {
		if (!XmlChars.isWhitespace(parameter)) {
			throw new ArgumentOutOfRangeException("Invalid whitespace characters.");
		}

		return new IgnorableWhitespace(parameter, this);
	}

	/**
	 * Children are visited in document order, and each one passes the visitor on to its own
	 * children.
	 */
	public void visitChildren(XmlWriter visitor) {
		Iterator each = iterator();

		while (each.hasNext()) {
			XmlNode eachChild = (XmlNode) each.next();
			eachChild.accept(visitor);
		}

	}

	/**
	 * Replaces the whole content: the old children are removed first, and reading stops at the
	 * first null node or once the tokenizer stands on an end-element token (15). Top-level
	 * ignorable whitespace is dropped unless coalescing is on.
	 */
	public void readDocument(AbstractTokenizer tokenizer) {
		removeAllChildren();
		inputEncoding = tokenizer.getBaseUri();

		try {
			parsing = true;

			do {
				XmlNode readNode = readNextNode(tokenizer);
				if (readNode == null) {
					break;
				}

				if (coalescing || readNode.getNodeType() != 13) {
					appendChildUnchecked(readNode, false);
				}
			} while (tokenizer.getTokenType() != 15);

			// The schemas of a reader's settings (getScope) are not taken over: this document keeps
			// no schema set.
		} finally {
			// Reset even when reading throws, so later edits are not held to the undeclared-entity
			// check.
			parsing = false;
		}

	}

	/** The nodes of a list gathered once (getElementsByTagName), as a node list. */
	static final class ListBackedNodeList extends ConversionSettings {
		private final NodeList2 nodes;

		ListBackedNodeList(NodeList2 nodes) {
			this.nodes = nodes;
		}

		@Override
		public int getCount() {
			return nodes.size();
		}

		@Override
		public XmlNode getItem(int index) {
			// An index outside 0 to size-1 gives null and not an exception.
			return index >= 0 && index < nodes.size() ? (XmlNode) nodes.get(index) : null;
		}

		@Override
		public ResettableIterator iterator() {
			return nodes.cursor();
		}
	}

	/**
	 * The handlers registered for one node-change event of this document. Adding or removing a
	 * handler installs, in the document's listener field for that event, one listener that calls
	 * every registered handler in order (none when the list is empty). Events by number: 0 node
	 * removed, 1 node changed, 2 node inserted (before), 3 node added, 4 node replaced (name or
	 * value about to change), 5 child removed (before).
	 */
	static final class ListenerList extends ItemList<ImageProcessor> {
		private final RawFilter owner;
		/**
		 * The event number chooses which listener field install writes.
		 */
		private final int event;

		ListenerList(RawFilter owner, int event) {
			this.owner = owner;
			this.event = event;
		}

		@Override
		public void add(TimeSpanFormatter item) {
			// Each change rebuilds the listener, so the document's field always matches the list's
			// current contents.
			super.add(item);
			install();
		}

		@Override
		public void replaceWith(TimeSpanFormatter item) {
			super.replaceWith(item);
			install();
		}

		@Override
		public void remove(TimeSpanFormatter item) {
			super.remove(item);
			install();
		}

		/**
		 * A new ListVisitor is made on each call; event 5 and any other number both go to
		 * childRemovedListener.
		 */
		private void install() {
			// ListVisitor calls the handlers of this list, in order.
			ImageProcessor listener = items.isEmpty() ? null : new ListVisitor(this);
			switch (event) {
				case 0: owner.removeListener = listener; break;
				case 1: owner.changeListener = listener; break;
				case 2: owner.insertListener = listener; break;
				case 3: owner.appendListener = listener; break;
				case 4: owner.replaceListener = listener; break;
				default: owner.childRemovedListener = listener; break;
			}
		}
	}
}
