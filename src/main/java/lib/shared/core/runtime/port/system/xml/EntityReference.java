/*
 * Models an entity reference: a read-only named node that serializes as &name;. Its children come
 * from the matching entity declaration in the owner document's doctype. expandEntity fills those
 * children once by deep-cloning the declaration's children. getText derives their base URI from
 * the same declaration.
 */
package lib.shared.core.runtime.port.system.xml;


import app.forms.runtime.core.system.DateFormatException;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class EntityReference extends NavigableNode implements IteratorHolder {
	
	private NavigableNode firstChild;
	private String name;
	
	protected EntityReference(final String str, final RawFilter document) {
		super(document);
		// The raw name is validated before normalization, so an invalid name throws before the
		// field is set.
		XmlDatatypes.checkXmlName(str);
		name = document.getNamespaceContext().normalize(str);
	}
	
	private EntityDeclaration findEntityDeclaration() {
		AttributeGroupAdapter doctype = getOwnerDocument().getDoctypeNode();
		if (doctype == null) {
			return null;
		}
		if (doctype.getAttributes() == null) {
			return null;
		}
		// The declaration is looked up by this reference's name among the doctype's attribute-map
		// items, and only an EntityDeclaration found there counts.
		XmlNode node = doctype.getAttributes().getNamedItem(getName());
		if (node instanceof EntityDeclaration) {
			return (EntityDeclaration)node;
		}
		return null;
	}

	@Override
	public XmlNode cloneNode(final boolean b) {
		// The deep flag is ignored; the clone carries only the name and owner document, not the
		// children.
		return new EntityReference(getName(), getOwnerDocument());
	}

	@Override
	public NavigableNode getIterator() {
		return firstChild;
	}

	@Override
	public String getNodeValue() {
		return null;
	}

	@Override
	public String getLocalName() {
		return name;
	}

	@Override
	public String getInheritedText() {
		return super.getInheritedText();
	}

	@Override
	public int getNodeType() {
		return 5;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	final int getNodeKindCode() {
		return 4;
	}

	@Override
	public void setIterator(final NavigableNode node) {
		firstChild = node;
	}
	
	final void expandEntity() {
		// Existing children mean expansion already ran, which makes repeat calls no-ops.
		if (getFirstChild() != null) {
			return;
		}
		if (getOwnerDocument().getDoctypeNode() == null) {
			return;
		}
		XmlNode declaration = findEntityDeclaration();
		// An undeclared entity in a document that has a doctype gets a single empty text child.
		if (declaration == null) {
			insertNode(getOwnerDocument().createTextNode(StringUtils2.EMPTY), null, false, true);
			return;
		}
		// Each child is cloned deeply, so the reference holds copies rather than the declaration's
		// own nodes.
		for (int n = 0; n < declaration.getConversionSettings().getCount(); ++n) {
			insertNode(declaration.getConversionSettings().getItem(n).cloneNode(true), null, false, true);
		}
	}
	
	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void setNodeValue(final String str) {
		throw new PositionalException("entity reference cannot be set value.");
	}

	@Override
	public void accept(final XmlWriter writer) {
		writer.writeCharacters("&");
		writer.writeName(getName());
		writer.writeCharacters(";");
	}
	
	/**
	 * The base URI of the children: the entity's base URI when it has no system id, the system id
	 * when it has no base URI, otherwise the system id resolved against the base URI.
	 */
	@Override
	final String getText() {
		EntityDeclaration declaration = findEntityDeclaration();
		if (declaration == null) {
			return StringUtils2.EMPTY;
		}
		if (declaration.getSystemId() == null || declaration.getSystemId().length() == 0) {
			return declaration.getBaseUri();
		}
		if (declaration.getBaseUri() == null || declaration.getBaseUri().length() == 0) {
			return declaration.getSystemId();
		}
		Uri2 baseUri = null;
		// A parse failure is swallowed, leaving baseUri null for the resolution below.
		try {
			baseUri = new Uri2(declaration.getBaseUri());
		}
		catch (DateFormatException e) {}
		// A resolver set on the document takes precedence over plain Uri2 resolution.
		BitmapUtil resolver = getOwnerDocument().getNamespaceResolverField();
		if (resolver != null) {
			return resolver.resolveUri(baseUri, declaration.getSystemId()).toString();
		}
		return new Uri2(baseUri, declaration.getSystemId()).toString();
	}
	
}
