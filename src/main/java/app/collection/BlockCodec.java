/*
 * Abstract base for XML-backed elements that hold a qualified name, a namespace provider, an
 * optional owning document and a list of qualifier names. Construction either takes a QName,
 * registering its prefix with the provider if the prefix is unresolved, or reads an XmlNode
 * through the subclass's parse. When reading, normalizeNode unwraps an RDF qualifier block or
 * picks up xml:lang. When writing, wrapQualifiers turns the qualifiers back into an attribute or a
 * Description block. The static create factories map a kind number to one of three concrete
 * element classes, or to null.
 */
package app.collection;

import app.forms.ElementUtil;
import app.forms.QName;
import app.forms.XmpValue;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;

abstract class BlockCodec implements Element2 {
	private QName qname;
	private DictInitializer document = null;
	private ResizableList<QName> qualifiers = new ResizableList<QName>();

	private final Object lock = new Object();

	protected final Object getLock() {
		return lock;
	}

	private ByteSink namespaceProvider;

	public ByteSink getNamespaceProvider() {
		return namespaceProvider;
	}

	/**
	 * Delegates with workAsNamespaceProvider false, so a null provider throws.
	 */
	protected BlockCodec(QName qname, ByteSink namespaceProvider,
			DictInitializer document) {
		this(qname, namespaceProvider, document, false);
	}

	protected BlockCodec(QName qname, ByteSink namespaceProvider,
			DictInitializer document, boolean workAsNamespaceProvider) {
		this(namespaceProvider, document, workAsNamespaceProvider);
		// The prefix is registered only when the provider cannot resolve it, so an existing prefix
		// mapping is kept.
		if (this.namespaceProvider.resolveName(qname.getPrefix()) == null)
			this.namespaceProvider.addNamespace(qname.getPrefix(),
					qname.getNamespaceUri());

		setQName(qname);
	}

	protected BlockCodec(XmlNode node, ByteSink namespaceProvider,
			DictInitializer document) {
		this(node, namespaceProvider, document, false);
	}

	protected BlockCodec(XmlNode node, ByteSink namespaceProvider,
			DictInitializer document, boolean workAsNamespaceProvider) {
		this(namespaceProvider, document, workAsNamespaceProvider);
		// Runs the subclass's parse after the provider, document and empty qname are set, so parse
		// can use them.
		parse(node);
	}

	protected BlockCodec(ByteSink namespaceProvider, DictInitializer document) {
		this(namespaceProvider, document, false);
	}

	protected BlockCodec(ByteSink namespaceProvider, DictInitializer document,
			boolean workAsNamespaceProvider) {
		super();

		if (namespaceProvider == null && !workAsNamespaceProvider)
			throw new ArgumentNullException("namespaceProvider");

		qname = QName.empty();
		this.namespaceProvider = namespaceProvider == null ? (ByteSink) this
				: namespaceProvider;
		this.document = document;
	}

	protected final void setQName(QName qname) {
		this.qname = qname;
	}

	/**
	 * Returns the first child whose node name equals name, and null for a non-element node or when
	 * no child matches.
	 */
	protected static XmlNode findChild(XmlNode node, String name) {
		if (node.getNodeType() == 1) {
			for (XmlNode child : (Iterable<XmlNode>) node.getChildNodes()) {
				if (StringUtils2.equalsSafe(child.getNodeName(), name))
					return child;
			}
		}

		return null;
	}

	/**
	 * Checks run in order: string content first, then int, double and structure, so a value with a
	 * string form is never reformatted. A structure is formatted with the pattern through its root
	 * definition, and anything else falls back to toString.
	 */
	protected static String toStringValue(XmpValue value)
	{
	if (value == null)
	throw new ArgumentNullException("value");

	if (value.hasString())
	return value.toString();

	if (value.isInt())
	return IntFormatter.formatInt(value.getIntValue(), Asn1Object.getInstance());
	else if (value.isDouble())
	return DoubleBits.formatDouble(value.getDoubleValue(), Asn1Object.getInstance());
	else if (value.isStructure())
	return ElementUtil.getRootDefinition(value).format("yyyy-MM-ddTHH:mm:ss.fK");

	return value.toString();
	}
	
	@Override
	public abstract int getType();

	public abstract void parse(XmlNode node);

	public boolean hasQualifiers() {
		return qualifiers.size() > 0;
	}

	public QName[] getQualifiers() {
		return qualifiers.toArray(new QName[0]);
	}

	/**
	 * Runs under the private lock so concurrent adds cannot both pass the checks. xml:lang may
	 * only be the first qualifier, and nothing may follow it: with [xml:lang] any add throws
	 * InvalidOperationException, and with [a] adding xml:lang throws ArgumentException.
	 */
	public void addQualifier(QName qualifier) {
		synchronized (lock) {
			if (!isQualifierAllowed(qualifier))
				throw new InvalidOperationException(
						"Qualifier couldn't be added due to some restrictions");

			if (qualifier.isEmpty())
				throw new ArgumentException("qualifier is empty");

			if (qualifiers.indexOf(qualifier) >= 0)
				throw new ArgumentException("Qualifier already exists");

			if (QName.equal(qualifier, QName.xmlLang()) && qualifiers.size() > 0)
				throw new ArgumentException("Can't add such qualifier.");

			if (qualifiers.size() == 1 && QName.equal(qualifiers.get(0), QName.xmlLang()))
				throw new InvalidOperationException(
						"You can't add qualifier when xml:lang already exists. Remove xml:lang and try again.");
			if (qualifiers.containsItem(qualifier))
			{
				throw new ArgumentException("Such qualifier already exists");
			}

			qualifiers.add(qualifier);
		}
	}

	/**
	 * Hook for subclasses to refuse qualifiers; it is checked before every other rule in
	 * addQualifier.
	 */
	protected boolean isQualifierAllowed(QName qualifier) {
		return true;
	}

	/**
	 * True in two cases: an element whose rdf-named child has a Description child, or a node whose
	 * parseType attribute is "Resource" and which has a Description child itself.
	 */
	protected final boolean isRdfNode(XmlNode node) {
		if (node != null && node.getNodeType() == 1) {
			XmlNode rdfRoot = findChild(node, getNamespaceProvider().getRdfName());
			if (rdfRoot != null && findChild(rdfRoot, getNamespaceProvider().getDescriptionName()) != null) {
				return true;
			}
		}
		if (node != null && node.getAttributes() != null
			&& node.getAttributes().getNamedItem(
				getNamespaceProvider().getParseTypeName()) != null &&  "Resource".equals(node
				.getAttributes()
				.getNamedItem(getNamespaceProvider().getParseTypeName())
				.getValue()) && findChild(node, getNamespaceProvider().getDescriptionName()) != null)
		{
			return true;
	
		}
		return false;
	}

	protected final SchemaElement wrapQualifiers(SchemaElement elem) {
		if (!hasQualifiers()) {
			return elem;
		}

		// A lone xml:lang qualifier becomes an attribute on elem and elem is returned unchanged.
		if (getQualifiers().length == 1) {
			QName qualifier = getQualifiers()[0];

			if (QName.equal(qualifier, QName.xmlLang())) {
				QName name = getQualifiers()[0];
				XmlAttribute attr = getDocument().createAttributeNs(
						name.getPrefix(), name.getLocalPart(), name.getNamespaceUri());
				attr.setValue(name.getValue().toString());

				elem.getAttributes().append(attr);

				return elem;
			}
		}

		// In every other case a Description element holds one node per qualifier, and a new
		// "value" element is returned inside it for the caller to fill with the main value.
		XmlNode rdfRoot = getDocument().createElement(
				getNamespaceProvider().getPrefix(), "Description", getNamespaceProvider().getNamespaceUri());
		for (QName qualifier : getQualifiers()) {
			Element2 qCodec = BlockCodec.create(qualifier,getNamespaceProvider(), getDocument());
			// Kind 4 gives a null codec, so that qualifier produces no node.
			if (qCodec != null)
				rdfRoot.appendChild(qCodec.toNode());
		}

		elem.appendChild(rdfRoot);
		elem = getDocument()
				.createElement(getNamespaceProvider().getPrefix(),
						"value",getNamespaceProvider().getNamespaceUri());
		rdfRoot.appendChild(elem);
		return elem;

	}

	/**
	 * Kinds 0, 1 and 2 map to the three concrete classes and kind 4 to null, so callers must check
	 * for null. Any other kind throws ArgumentOutOfRangeException.
	 */
	public static Element2 create(QName qname, ByteSink namespaceProvider,
			DictInitializer document) {
		switch (qname.kind()) {
		case 0:
				return new ResourceNode(qname, namespaceProvider, document);
		case 1:
				return new ContainerNode(qname, namespaceProvider, document);
		case 2:
				return new XmpUriProperty(qname, namespaceProvider, document);
		case 4:
				return null;
		}
		throw new ArgumentOutOfRangeException("field");
	}

	/**
	 * Uses the same mapping as the QName overload, with the kind supplied by the provider's
	 * resolver.
	 */
	public static Element2 create(XmlNode node, ByteSink namespaceProvider,
			DictInitializer document) {
		switch (namespaceProvider.getResolver().typeOf(node)) {
		case 0:
			return new ResourceNode(node, namespaceProvider, document);
		case 1:
			return new ContainerNode(node, namespaceProvider, document);
		case 2:
			return new XmpUriProperty(node, namespaceProvider, document);

		case 4:
			return null;
		}
		throw new ArgumentOutOfRangeException("node");
	}

	@Override
	public QName getQName() {
		return qname;
	}

	@Override
	public String toString() {
		// For example, local part "title" and value "x" give "title x".
		return StringUtils2.concat(getQName().getLocalPart(), " ", getQName().getValue().toString());
	}

	/**
	 * Throws ArgumentException when the element was built without a document.
	 */
	protected final DictInitializer getDocument() {
		DictInitializer temp = document;
		if (document == null) {
			throw new ArgumentException("_document");
		}
		return temp;
	}

	/**
	 * For an RDF node, qualifiers are collected from the rdf child and the Description child is
	 * returned so the caller parses the inner content. Otherwise the node itself is returned after
	 * any xml:lang attribute is recorded. Qualifiers go through addQualifier, so a repeated or
	 * disallowed one throws.
	 */
	protected final XmlNode normalizeNode(XmlNode node) {
		if (isRdfNode(node)) {
			XmlNode rdfRoot = findChild(node,
					getNamespaceProvider().getRdfName());

			for (XmlAttribute attr : (Iterable<XmlAttribute>) rdfRoot.getAttributes()) {
				// Namespace declarations are skipped, and every other attribute becomes a
				// qualifier whose value is the attribute's string.
				if (!"xmlns".equals(attr.getPrefix())) {
					addQualifier(ElementUtil.newEntryFromPage(attr.getPrefix(),
							attr.getLocalName(), attr.getNamespaceUri(),
							XmpValue.fromString(attr.getValue())));
				}
			}

			XmlNode qualRoot = node;
			for (XmlNode child : (Iterable<XmlNode>) rdfRoot.getChildNodes()) {
				// node type 1 is an element
				if (child.getNodeType() == 1
						&& StringUtils2.equalsSafe(child.getNodeName(),
								getNamespaceProvider().getDescriptionName())) {
					qualRoot = child;
				} else {
					// Children other than Description are parsed as codecs, and only their names
					// are kept as qualifiers.
					Element2 codec = BlockCodec.create(child,
							getNamespaceProvider(), getDocument());
					if (codec != null) {
						addQualifier(codec.getQName());
					}
				}
			}
			// An RDF block with no Description child leaves nothing to parse, so it is rejected.
			if (qualRoot == node) {
				throw new ArgumentException("Wrong format of XmlNode");
			}
			node = qualRoot;
		}
		else {
			XmlAttribute langAttr = node.getAttributes().getNamedItem(QName.xmlLang().getName());
			if (langAttr != null) {
				addQualifier(ElementUtil.copyEntry(QName.xmlLang(), new XmpValue(langAttr.getValue())));
			}
		}
		return node;
	}
}
