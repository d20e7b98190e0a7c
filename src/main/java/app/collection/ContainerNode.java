/*
 * Represents an XMP array (Bag, Seq or Alt) as a list of child elements and converts it between
 * three forms: an entry whose value holds items, child entries or map entries; a parsed XML node;
 * and generated XML. The constructors and parse fill the list through addElement and BlockCodec.
 * getQName rebuilds the entry's array value from that list on each call, and toNode serializes the
 * list, wrapping children in li elements. The container type code, 0 Seq, 1 Bag and 2 Alt, is the
 * state shared by parse, the constructors and toNode.
 */
package app.collection;

import app.forms.ElementUtil;
import app.forms.QName;
import app.forms.XmpValue;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.platform.runtime.system.InvalidValueException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.DocumentImpl;

import java.util.Iterator;

// XMP Bag/Seq/Alt Array
public class ContainerNode extends ObjectList implements Element2, ObjectCollection {
	/**
	 * Lookup order gives the indexes Bag=0, Seq=1 and Alt=2, and parse maps them to the codes 1, 0
	 * and 2, so the index is not the code itself.
	 */
	private static final StringIndex inverseBlockCache = new StringIndex("Bag", "Seq", "Alt");
	/**
	 * Set to true once setContainerType runs, so the constructors keep an explicitly chosen type.
	 */
	private boolean dcCoefficients;
	/**
	 * Container type code: 0 Seq, 1 Bag, 2 Alt; toNode throws on any other value.
	 */
	private int decode;

	public ContainerNode(QName entry, ByteSink source, DictInitializer options) {
		super(entry, source, options);
		// The fields have no initializers, so a type set before this point is kept; otherwise it
		// defaults to 1, which is written as Bag.
		if (!this.dcCoefficients) {
			this.decode = 1;
		}
		// Only entry kinds 0 and 1 count as arrays, and any other kind is rejected before the
		// value is read.
		if (entry.kind() != 1 && entry.kind() != 0) {
			throw new ArgumentOutOfRangeException("field should be array");
		}
		XmpValue[] items = entry.getValue().getItems();
		QName[] children = ElementUtil.getChildren(entry.getValue());
		KeyValuePair<String, XmpValue>[] mapEntries = entry.getValue().getMapEntries();
		// Only one source is used, in priority order: items, then child entries, then map entries.
		// If all three are null, the list stays empty.
		if (items != null) {
			for (XmpValue item : items) {
				Element2 child;
				if (item.hasObjectValue()) {
					child = BlockCodec.create(ElementUtil.getLastItem(item), source, options);
				} else if (item.isMap()) {
					KeyValuePair mapEntry = item.getMapEntry();
					// The key is split at ':'. parts[0] serves as the prefix and, resolved through
					// the namespace provider, gives the URI; parts[1] is the local name.
					String[] parts = StringUtils2.splitByChars((String) mapEntry.getKey(), ':');
					child = BlockCodec.create(ElementUtil.newEntryFromPage(parts[0], parts[1], getNamespaceProvider().resolveName(parts[0]), (XmpValue) mapEntry.getValue()), getNamespaceProvider(), options);
				} else {
					// Literal values skip the addElement below, because addLiteralItem wraps them
					// in an li property and adds them itself.
					addLiteralItem(BlockCodec.toStringValue(item));
					continue;
				}
				addElement(child);
			}
		} else if (children != null) {
			int length = children.length;
			for (int i = 0; i < length; i++) {
				addElement(BlockCodec.create(children[i], source, options));
			}
		} else if (mapEntries != null) {
			for (KeyValuePair<String, XmpValue> mapEntry : mapEntries) {
				KeyValuePair entryPair = mapEntry;
				// This is the same prefix and local-name split as for map items above, but the
				// value is unwrapped with Coercions first.
				String[] parts = StringUtils2.splitByChars((String) entryPair.getKey(), ':');
				addElement(BlockCodec.create(ElementUtil.createEntry(parts[0], parts[1], getNamespaceProvider().resolveName(parts[0]), Coercions.unwrap(entryPair.getValue())), getNamespaceProvider(), options));
			}
		}
	}

	public ContainerNode(XmlNode node, ByteSink source, DictInitializer options) {
		super(node, source, options);
		if (!this.dcCoefficients) {
			this.decode = 1;
		}
	}

	public ContainerNode(ByteSink source, DictInitializer options) {
		super(source, options);
		if (!this.dcCoefficients) {
			this.decode = 1;
		}
	}

	@Override
	public boolean matches(XmlNode node) {
		if (node == null) {
			return false;
		}
		// For an RDF wrapper, the test moves to the '<prefix>:value' child found under the
		// wrapper's first child.
		if (isRdfNode(node)) {
			return matches(BlockCodec.findChild(node.getFirstChild(), StringUtils2.concat(getNamespaceProvider().getPrefix(), ":value")));
		}
		// Node type 1 is an element, and it matches when it has a Seq, Bag or Alt child named as
		// the namespace provider defines.
		if (node.getNodeType() == 1
				&& (BlockCodec.findChild(node, getNamespaceProvider().getSeqName()) != null
						|| BlockCodec.findChild(node, getNamespaceProvider().getBagName()) != null
						|| BlockCodec.findChild(node, getNamespaceProvider().getAltName()) != null)) {
			return true;
		}
		return false;
	}

	public void addLiteralItem(String s) {
		ByteSink source = getNamespaceProvider();
		QName entry = ElementUtil.newEntryFromPage(source.getPrefix(), "li", source.getNamespaceUri(), new XmpValue(s));
		addElement(new XmpUriProperty(entry, getNamespaceProvider(), getDocument()));
	}

	/**
	 * NodeTypeChain.typeOf reports this code when matches accepts a node.
	 */
	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void parse(XmlNode node) {
		XmlNode contentNode;
		QName entry;
		XmpUriProperty property;
		if (matches(node)) {
			contentNode = normalizeNode(node);
			// The first child may be whitespace text, so the loop replaces it with the first
			// element child, which names the array type.
			XmlNode typeNode = contentNode.getFirstChild();
			Iterator it = contentNode.getChildNodes().iterator();
			while (it.hasNext()) {
				XmlNode childNode = (XmlNode) it.next();
				if (childNode.getNodeType() == 1) {
					typeNode = childNode;
					break;
				}
			}

			Iterator childIterator = typeNode.getChildNodes().iterator();
			while (childIterator.hasNext()) {
				XmlNode childNode = (XmlNode) childIterator.next();
				// Only element children with content are read, and empty ones are dropped.
				if (childNode.getNodeType() == 1 && childNode.getFirstChild() != null) {
					XmlAttribute langAttr;
					// Text content (node type 3) becomes a simple property, and an xml:lang
					// attribute is kept as a qualifier.
					if (childNode.getFirstChild().getNodeType() == 3) {
						entry = ElementUtil.newEntryFromPage(childNode.getPrefix(), childNode.getLocalName(), childNode.getNamespaceUri(), XmpValue.fromString(childNode.getTextValue()));
						property = new XmpUriProperty(entry, getNamespaceProvider(), getDocument());
						langAttr = childNode.getAttributes().getNamedItem(QName.xmlLang().getName());
						if (langAttr != null) {
							property.addQualifier(ElementUtil.copyEntry(QName.xmlLang(), new XmpValue(langAttr.getValue())));
						}
						addElement(property);
					} else if (childNode.getNodeType() == 1 && childNode.getFirstChild() != null) {
						if (childNode.getFirstChild().getNodeType() != 3) {
							addElement(BlockCodec.create(childNode.getFirstChild(), getNamespaceProvider(), getDocument()));
						} else {
							entry = ElementUtil.newEntryFromPage(childNode.getPrefix(), childNode.getLocalName(), childNode.getNamespaceUri(), XmpValue.fromString(childNode.getTextValue()));
							property = new XmpUriProperty(entry, getNamespaceProvider(), getDocument());
							langAttr = childNode.getAttributes().getNamedItem(QName.xmlLang().getName());
							if (langAttr != null) {
								property.addQualifier(ElementUtil.copyEntry(QName.xmlLang(), new XmpValue(langAttr.getValue())));
							}
							addElement(property);
						}
					}
				}
			}
			// The type name is checked only after the children were added. For example, 'Seq' has
			// index 1 and sets code 0, which toNode writes back as Seq.
			switch (inverseBlockCache.indexOf(typeNode.getLocalName())) {
			case 0:
				setContainerType(1);
				break;
			case 1:
				setContainerType(0);
				break;
			case 2:
				setContainerType(2);
				break;
			default:
				throw new ArgumentOutOfRangeException("Wrong format of XML");
			}
			// Content is reset to an empty array under the node's own name; the items live in the
			// element list until getQName rebuilds them.
			setQName(ElementUtil.newEntryFromPage(node.getPrefix(), node.getLocalName(), node.getNamespaceUri(), new XmpValue(new XmpValue[0])));
			return;
		}
		throw new ArgumentOutOfRangeException("Wrong format of array");
	}

	/**
	 * The flag keeps the constructors from overwriting this choice with the Bag default.
	 */
	public void setContainerType(int containerType) {
		this.decode = containerType;
		this.dcCoefficients = true;
	}

	public int getContainerType() {
		return this.decode;
	}

	@Override
	public QName getQName() {
		QName entry;
		// The lock is held while the array is sized, filled and stored, so the count and the
		// iteration see one element list.
		synchronized (super.getLock()) {
			XmpValue[] items = new XmpValue[getCount()];
			int index = 0;
			Iterator elementIterator = iterator();
			while (elementIterator.hasNext()) {
				entry = ((Element2) elementIterator.next()).getQName();
				int index2;
				// li children contribute their bare value, and named children keep their name in a
				// key-value pair. For example, an li 'a' plus a dc:title child give ['a',
				// {dc:title: value}].
				if (StringUtils2.equalsSafe(entry.getName(), getNamespaceProvider().getLiName())) {
					index2 = index + 1;
					items[index] = entry.getValue();
				} else {
					index2 = index + 1;
					items[index] = new XmpValue(new KeyValuePair(entry.getName(), entry.getValue()));
				}
				index = index2;
			}
			setQName(ElementUtil.copyEntry(super.getQName(), new XmpValue(items)));
			entry = super.getQName();
		}
		return entry;
	}

	@Override
	public XmlNode toNode() {
		// getQName also refreshes the content, so this check sees the current items.
		if (QName.equal(getQName(), QName.empty())) {
			throw new InvalidOperationException("Element is not initialized.");
		}
		DocumentImpl document = getDocument();
		// The outer element carries this entry's own name, and the container goes into whatever
		// node wrapQualifiers returns.
		SchemaElement node = document.createElement(getQName().getPrefix(), getQName().getLocalPart(), getQName().getNamespaceUri());
		XmlNode root = wrapQualifiers(node);
		String nameSpace;
		String nameSpaceUri;
		String localName;
		switch (getContainerType()) {
		case 0:
			document = getDocument();
			nameSpace = getNamespaceProvider().getPrefix();
			nameSpaceUri = getNamespaceProvider().getNamespaceUri();
			localName = "Seq";
			break;
		case 1:
			document = getDocument();
			nameSpace = getNamespaceProvider().getPrefix();
			nameSpaceUri = getNamespaceProvider().getNamespaceUri();
			localName = "Bag";
			break;
		case 2:
			document = getDocument();
			nameSpace = getNamespaceProvider().getPrefix();
			nameSpaceUri = getNamespaceProvider().getNamespaceUri();
			localName = "Alt";
			break;
		default:
			throw new InvalidValueException();
		}
		XmlNode containerNode = document.createElement(nameSpace, localName, nameSpaceUri);
		for (Element2 child : toElementArray()) {
			// Type-2 children already named '<prefix>:li' are appended as they are. Other
			// non-empty children get a new li wrapper, and empty ones are skipped.
			if (child.getType() == 2
					&& StringUtils2.equalsSafe(child.getQName().getName(), StringUtils2.concat(getNamespaceProvider().getPrefix(), ":li"))) {
				containerNode.appendChild(child.toNode());
			} else if (QName.notEqual(child.getQName(), QName.empty())) {
				document = getDocument();
				XmlNode li = document.createElement(getNamespaceProvider().getPrefix(), "li", getNamespaceProvider().getNamespaceUri());
				li.appendChild(child.toNode());
				containerNode.appendChild(li);
			}
		}
		root.appendChild(containerNode);
		// The named outer element is returned, not root.
		return node;
	}
}
