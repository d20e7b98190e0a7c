/*
 * Reads and writes an RDF metadata packet, optionally wrapped in an xmpmeta element, as a flat
 * list of child elements plus two prefix-keyed maps: ordinary namespace URIs and PDF/A extension
 * schemas. parse resets both maps, adopts the prefix and namespace of the RDF node, registers
 * xmlns declarations, and turns shorthand attributes and child nodes into elements. A
 * pdfaExtension:schemas block, or a property whose prefix names an extension schema, goes into the
 * schema map instead. toNode reverses this, writing one Description per namespace, then the
 * extension block and per-schema descriptions. The name helpers and lookupUri read the same prefix
 * and maps, so they follow whatever the last parse found.
 */
package app.collection;

import app.forms.ElementUtil;
import app.forms.PdfaExtensionSchemas;
import app.forms.DescribedValue;
import app.forms.QName;
import app.forms.pdf.Font2.CacheMap;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.XmpValue;
import app.forms.core.collections.Entry;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RdfSchema extends ObjectList implements NodeView, ByteSink {

	private static final Logger LOGGER = Logger.getLogger(RdfSchema.class.getName());

	static {
		// Records go only to handlers attached directly to this logger, not to parent handlers.
		LOGGER.setUseParentHandlers(false);
	}

	/**
	 * Leaves namespaces, schemas and prefix unassigned here; only parse and the other constructor
	 * assign them.
	 */
	public RdfSchema(XmlNode node, DictInitializer parentDocument) {
		super(node, null, parentDocument, true);
	}

	/**
	 * Starts an empty packet with the rdf prefix and the RDF namespace from the field initializer.
	 */
	public RdfSchema(DictInitializer parentDocument) {
		super(null, parentDocument, true);

		namespaces = new CacheMap<>();
		schemas = new CacheMap<>();
		prefix = "rdf";
	}

	@Override
	public String getValueName() {
		// Each name helper prefixes a local name with the current prefix, so a packet parsed as
		// r:RDF yields r:value rather than rdf:value.
		return StringUtils2.format("{0}:{1}", getPrefix(), "value");
	}

	@Override
	public String getResourceName() {
		return StringUtils2.format("{0}:{1}", getPrefix(), "resource");
	}

	@Override
	public Element2 findChildByName(String name) {
		// Linear scan that returns the first child whose full qualified name matches, or null;
		// parse and isAcceptable use it to detect duplicates.
		Iterator elements = iterator();
		while (elements.hasNext()) {
			Element2 child = (Element2) elements.next();
			if (StringUtils2.equalsSafe(child.getQName().getName(), name)) {
				return child;
			}
		}

		return null;
	}

	@Override
	public String getSeqName() {
		return StringUtils2.format("{0}:{1}", getPrefix(), "Seq");
	}

	// Accepts an RDF element directly or an xmpmeta wrapper holding one.
	@Override
	public boolean matches(XmlNode node) {
		// Only element nodes (type 1) qualify; the wrapper form needs exactly one child, the RDF
		// element, in the same namespace that getNamespaceUri reports.
		if ((node == null) || (node.getNodeType() != 1)) {
			return false;
		}

		if ("RDF".equals(node.getLocalName())
				&& StringUtils2.equalsSafe(node.getNamespaceUri(node.getPrefix()), getNamespaceUri())) {
			return true;
		}

		if ("xmpmeta".equals(node.getLocalName()) && "adobe:ns:meta/".equals(node.getNamespaceUri(node.getPrefix()))
				&& node.hasSingleChild() && "RDF".equals(node.getFirstChild().getLocalName())
				&& StringUtils2.equalsSafe(node.getFirstChild().getNamespaceUri(node.getFirstChild().getPrefix()),
						getNamespaceUri())) {
			return true;
		}

		return false;
	}

	@Override
	public String getBagName() {
		return StringUtils2.format("{0}:{1}", getPrefix(), "Bag");
	}

	final CacheMap<String, PdfaExtensionSchemas> getSchemas() {
		return schemas;
	}

	// An element is only accepted once per qualified name.
	@Override
	protected final boolean isAcceptable(Element2 normal) {
		if (!super.isAcceptable(normal)) {
			return false;
		}

		// The first element with a given qualified name wins and later ones with that name are
		// refused.
		if (findChildByName(normal.getQName().getName()) != null) {
			return false;
		}

		return true;
	}

	@Override
	public String getAltName() {
		return StringUtils2.format("{0}:{1}", getPrefix(), "Alt");
	}

	@Override
	public String resolveName(String prefix) {
		// Non-strict lookup, so an unknown prefix can still resolve through an extension schema
		// descriptor.
		return lookupUri(prefix, false);
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public void parse(XmlNode node) {

		// State is reset before matches runs because matches compares against rdfNamespace, and a
		// reparse must not keep maps from an earlier packet.
		namespaces = new CacheMap<>();
		schemas = new CacheMap<>();
		prefix = "rdf";
		rdfNamespace = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

		if (!matches(node)) {
			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Wrong format of the node.");
		}

		if ("xmpmeta".equals(node.getLocalName())) {
			node = node.getFirstChild();
		}

		// The node's own prefix replaces the default, so every later name helper and toNode use
		// it.
		prefix = node.getPrefix();
		rdfNamespace = node.getNamespaceUri(getPrefix());

		for (XmlAttribute attr : (Iterable<XmlAttribute>) node.getAttributes()) {
			if ("xmlns".equals(attr.getPrefix())) {
				// addNamespace throws on an empty prefix or value, so a bad declaration here
				// aborts the whole parse.
				addNamespace(attr.getLocalName(), attr.getValue());
			}
		}

		for (XmlNode child : (Iterable<XmlNode>) node.getChildNodes()) {
			// Nodes without attributes, such as text between descriptions, skip straight to the
			// next child.
			if (child.getAttributes() == null) {
				continue;
			}

			for (XmlAttribute attr : (Iterable<XmlAttribute>) child.getAttributes()) {
				if ("xmlns".equals(attr.getPrefix())) {
					// A child's xmlns declaration is ignored when its prefix already names an
					// extension schema or is a PDF/A prefix.
					if (!schemas.containsKey(attr.getLocalName())) {
						if (!PdfaExtensionSchemas.isPdfaPrefix(attr.getLocalName())) {
							addNamespace(attr.getLocalName(), attr.getValue());
						}
					}
				} else if (!"about".equals(attr.getLocalName())) {
					// Other attributes except about are shorthand properties; an unprefixed one
					// takes the child's prefix, so format on a dc-prefixed child becomes
					// dc:format.
					String setName = attr.getPrefix();
					if (StringUtils2.equalsSafe(attr.getPrefix(), StringUtils2.EMPTY)) {
						setName = child.getPrefix();
					}

					// An existing element with the same name is kept and the attribute is dropped.
					Element2 found = findChildByName(StringUtils2.concat(setName, ":", attr.getLocalName()));
					if (found != null) {
						continue;
					}

					XmpValue val = XmpValue.fromString(attr.getValue());
					QName planEntry = ElementUtil.newEntryFromPage(setName, attr.getLocalName(), child
							.getNamespaceUri(setName), val);
					Element2 elem = BlockCodec.create(planEntry, this, getDocument());
					if (elem != null) {
						addElement(elem);
					}
				}
			}

			for (XmlNode subNode : (Iterable<XmlNode>) child.getChildNodes()) {
				// The schemas block replaces the whole schema map, so only properties that follow
				// it in document order can be merged into a schema; earlier ones become ordinary
				// elements.
				if ("pdfaExtension:schemas".equals(subNode.getNodeName())) {
					schemas = ElementUtil.toPdfArray(subNode);
				} else if ((schemas.size() > 0) && schemas.containsKey(subNode.getPrefix())
						&& !namespaces.containsKey(subNode.getPrefix())) {
					PdfaExtensionSchemas schema = schemas.get(subNode.getPrefix());
					if (schema != null) {
						ElementUtil.mergeAction(subNode, schema);
					}
				} else {
					// BlockCodec may return null, and such nodes are silently dropped.
					Element2 parsedNode = BlockCodec.create(subNode, this, getDocument());
					if (parsedNode != null) {
						addElement(parsedNode);
					}
				}
			}
		}
	}

	@Override
	public NodeTypeResolver getResolver() {
		// Built lazily once; the chain links XmpUriProperty, then ContainerNode, then
		// ResourceNode.
		if (resolver == null) {
			this.resolver = new NodeTypeChain(new XmpUriProperty(this, getDocument()))
					.setNext(new NodeTypeChain(new ContainerNode(this, getDocument()))
							.setNext(new NodeTypeChain(new ResourceNode(this, getDocument()))));
		}

		return resolver;
	}

	@Override
	public String getParseTypeName() {
		return StringUtils2.format("{0}:{1}", getPrefix(), "parseType");
	}

	final String lookupUri(String prefix, boolean strictPrefix) {
		// Declared namespaces take priority; strictPrefix true disables the schema fallback, and
		// an unknown prefix gives null.
		if (namespaces.containsKey(prefix)) {
			return namespaces.get(prefix);
		}

		if (!strictPrefix && schemas.containsKey(prefix) && (schemas.get(prefix) != null)) {
			return schemas.get(prefix).getDescriptor().getNamespaceURI();
		}

		return null;
	}

	@Override
	public String getRdfName() {
		return StringUtils2.format("{0}:{1}", getPrefix(), "RDF");
	}

	@Override
	public String getDescriptionName() {
		return StringUtils2.format("{0}:{1}", getPrefix(), "Description");
	}

	@Override
	public String getLiName() {
		return StringUtils2.format("{0}:{1}", getPrefix(), "li");
	}

	@Override
	public QName getQName() {
		synchronized (super.getLock()) {

			// The array is sized from getCount, so the iterator must yield exactly that many
			// children while the lock is held.
			KeyValuePair<String, XmpValue>[] contents = new KeyValuePair[getCount()];
			int index = 0;
			Iterator elements = iterator();
			while (elements.hasNext()) {
				QName data2 = ((Element2) elements.next()).getQName();
				contents[index] = new KeyValuePair<>(data2.getName(), data2.getValue());
				index++;
			}

			// Stores a fresh copy holding every child's name and value, so the base getQName
			// reflects the current children.
			setQName(ElementUtil.copyEntry(super.getQName(), new XmpValue(contents)));

			return super.getQName();
		}
	}

	@Override
	public XmlNode toNode() {
		XmlNode xmpmeta = getDocument().createElement("x", "xmpmeta", "adobe:ns:meta/");
		getDocument().createAttributeNs("x", "xmptk", "adobe:ns:meta/").setValue(
				"Adobe XMP Core 4.2.1-c041 52.342996, 2008/05/07-20:48:00        ");
		SchemaElement rdf = getDocument().createElement(getPrefix(), "RDF", getNamespaceUri());
		xmpmeta.appendChild(rdf);
		// Each registered namespace except rdf gets its own Description holding the elements with
		// that prefix; rdf becomes an xmlns attribute on the RDF element instead. i counts the
		// descriptions written.
		Iterator namespaceEntries = namespaces.iterator();
		int i = 0;
		while (namespaceEntries.hasNext()) {
			Entry<String, String> prefix = (Entry<String, String>) namespaceEntries
					.next();
			if ("rdf".equals(prefix.getKey())) {
				rdf.setAttribute("xmlns:rdf", (String) prefix.getValue());
				continue;
			}

			SchemaElement description = getDocument().createElement(getPrefix(), "Description", getNamespaceUri());
			XmlAttribute about = getDocument().createAttributeNs(getPrefix(), "about", getNamespaceUri());
			about.setValue(StringUtils2.EMPTY);
			description.getAttributes().append(about);
			description.setAttribute(StringUtils2.concat("xmlns:", prefix.getKey()), (String) prefix.getValue());
			Iterator elements = iterator();
			while (elements.hasNext()) {
				Element2 element = (Element2) elements.next();
				if (StringUtils2.equalsSafe(element.getQName().getPrefix(), prefix.getKey())) {
					// A dc:description held as an XmpUriProperty is switched to plain text before
					// it is serialized.
					if ("description".equals(element.getQName().getLocalPart())
							&& "dc".equals(element.getQName().getPrefix())
							&& app.forms.core.util.base.Coercions.isInstanceOf(element, XmpUriProperty.class)) {
						XmpUriProperty textElement = (XmpUriProperty) element;
						textElement.setPlainText(true);
					}
					description.appendChild(element.toNode());
				}
			}

			rdf.appendChild(description);
			i++;
		}

		// The extension block comes after the namespace descriptions: a Bag of every non-null
		// schema, then one description per schema whose descriptor prefix is not also a declared
		// namespace.
		if (schemas.size() > 0) {
			XmlNode pdfaExtension = ElementUtil.wrapElement(getDocument());
			XmlNode schemasTag = getDocument().createElementQualified(
					StringUtils2.concat("pdfaExtension", ":schemas"), "http://www.aiim.org/pdfa/ns/extension/");
			XmlNode bagNode = getDocument().createElementQualified(StringUtils2.concat(getPrefix(), ":Bag"),
					getNamespaceUri());
			Iterator schemaEntries = schemas.iterator();
			while (schemaEntries.hasNext()) {
				PdfaExtensionSchemas schema = (PdfaExtensionSchemas) ((Entry<String, PdfaExtensionSchemas>) schemaEntries
						.next()).getValue();
				if (schema != null) {
					bagNode.appendChild(ElementUtil.layoutElement(schema, getDocument()));
				}
			}

			schemasTag.appendChild(bagNode);
			pdfaExtension.appendChild(schemasTag);
			rdf.appendChild(pdfaExtension);
			i++;

			Iterator pairs = schemas.iterator();
			while (pairs.hasNext()) {
				Entry<String, PdfaExtensionSchemas> pair = (Entry<String, PdfaExtensionSchemas>) pairs
						.next();
				PdfaExtensionSchemas schema = (PdfaExtensionSchemas) pair.getValue();
				if ((schema == null) || namespaces.containsKey(schema.getDescriptor().getPrefix())) {
					continue;
				}

				SchemaElement desc = ElementUtil.createLayout(getDocument());
				String prefix = pair.getKey();
				// Matching elements are gathered first, and their values are then copied into
				// schema fields of the same local name as strings.
				ResizableList<Element2> matches = new ResizableList<Element2>();
				Iterator elements = iterator();
				while (elements.hasNext()) {
					Element2 element = (Element2) elements.next();
					if (StringUtils2.equalsSafe(element.getQName().getPrefix().toString(), prefix)) {
						matches.add(element);
					}
				}

				Iterator matchedElements = matches.iterator();
				while (matchedElements.hasNext()) {
					Element2 element = (Element2) matchedElements.next();
					DescribedValue field = schema.findNode(element.getQName().getLocalPart());
					if (field != null) {
						field.setValue(element.getQName().getValue().toString());
					}
				}

				ElementUtil.attachElement(schema, getDocument(), desc);
				rdf.appendChild(desc);
				i++;
			}
		}

		// Without any description written, for example when rdf is the only namespace and there
		// are no schemas, a single fallback Description holds only unprefixed elements.
		if (i == 0) {
			SchemaElement description = getDocument().createElement(getPrefix(), "Description", getNamespaceUri());
			XmlAttribute about = getDocument().createAttributeNs(getPrefix(), "about", getNamespaceUri());
			about.setValue(StringUtils2.EMPTY);
			description.getAttributes().append(about);
			Iterator elements = iterator();
			while (elements.hasNext()) {
				Element2 element = (Element2) elements.next();
				if (StringUtils2.equalsSafe(element.getQName().getPrefix(), StringUtils2.EMPTY)) {
					description.appendChild(element.toNode());
				}
			}

			rdf.appendChild(description);
		}

		return xmpmeta;
	}

	@Override
	public String getNamespaceUri() {
		return rdfNamespace;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public void addNamespace(String prefix, String namespace) {
		synchronized (super.getLock()) {
			// The namespace is checked before the prefix, so a call with both empty reports
			// namespaceURI.
			if ((namespace == null) || (StringUtils2.equalsSafe(namespace, StringUtils2.EMPTY))) {
				throw new app.forms.runtime.core.system.ArgumentNullException("namespaceURI");
			}

			if ((prefix == null) || (StringUtils2.equalsSafe(prefix, StringUtils2.EMPTY))) {
				throw new app.forms.runtime.core.system.ArgumentNullException("prefix");
			}

			// A repeated prefix is ignored and keeps its first URI.
			if (namespaces.containsKey(prefix)) {
				return;
			}

			try {
				// A trial element creation validates the pair; a BaseException is logged and
				// rethrown as an out-of-range error, and nothing is stored.
				getDocument().createElement(prefix, "test", namespace);
			} catch (BaseException e) {
				LOGGER.log(Level.INFO, "Exception occur", e);
				throw new app.forms.runtime.core.system.ArgumentOutOfRangeException(
						"prefix or namespace have incorect format.");
			}

			namespaces.put(prefix, namespace);
		}
	}

	/**
	 * Default used by the second constructor; parse reassigns it from the RDF node.
	 */
	private String rdfNamespace = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private CacheMap<String, String> namespaces;
	private CacheMap<String, PdfaExtensionSchemas> schemas;

	private String prefix;
	private NodeTypeResolver resolver;
}
