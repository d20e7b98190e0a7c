package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.DocumentImpl;

import app.forms.runtime.core.system.DateFormatException;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * A read-only node whose children are copies of the matching entity declaration's children from
 * the doctype.
 */
public class EntityReference extends NavigableNode implements IteratorHolder {
	
	private NavigableNode firstChild;
	private String name;
	
	protected EntityReference(final String str, final DocumentImpl document) {
		super(document);
		XmlDatatypes.checkXmlName(str);
		name = document.getNamespaceContext().intern(str);
	}
	
	/**
	 * Returns null when there is no doctype, the doctype has no attributes, or the named item is
	 * not an entity declaration.
	 */
	private EntityDeclaration findEntityDeclaration() {
		AttributeGroupAdapter doctype = getOwnerDocument().getDoctypeNode();
		if (doctype == null) {
			return null;
		}
		if (doctype.getAttributes() == null) {
			return null;
		}
		XmlNode node = doctype.getAttributes().getNamedItem(getName());
		if (node instanceof EntityDeclaration) {
			return (EntityDeclaration)node;
		}
		return null;
	}

	/**
	 * The clone carries only the name, so children are never copied whatever the deep flag is.
	 */
	@Override
	public XmlNode cloneNode(final boolean b) {
		return new EntityReference(getName(), getOwnerDocument());
	}

	@Override
	public NavigableNode getFirstChild() {
		return firstChild;
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public String getNodeName() {
		return name;
	}

	@Override
	public String getQName() {
		return super.getQName();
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
	public void setFirstChild(final NavigableNode node) {
		firstChild = node;
	}
	
	/**
	 * Expansion runs at most once: it stops if a child exists already or there is no doctype.
	 */
	final void expandEntity() {
		if (getChildNode() != null) {
			return;
		}
		if (getOwnerDocument().getDoctypeNode() == null) {
			return;
		}
		XmlNode declaration = findEntityDeclaration();
		// An undeclared entity still gets one empty text child, so later calls see a child and
		// return early.
		if (declaration == null) {
			addChild(getOwnerDocument().createTextNode(StringUtils2.EMPTY), null, false, true);
			return;
		}
		for (int n = 0; n < declaration.getChildNodes().getCount(); ++n) {
			addChild(declaration.getChildNodes().item(n).cloneNode(true), null, false, true);
		}
	}
	
	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void setValue(final String str) {
		throw new PositionalException("entity reference cannot be set value.");
	}

	@Override
	public void write(final XmlWriter writer) {
		writer.writeCharacters("&");
		writer.writeName(getName());
		writer.writeCharacters(";");
	}
	
	/**
	 * Gives the system id when the public id is empty, the public id when the system id is empty,
	 * otherwise the public id resolved against the system id.
	 */
	@Override
	final String getTextValue() {
		EntityDeclaration declaration = findEntityDeclaration();
		if (declaration == null) {
			return StringUtils2.EMPTY;
		}
		if (declaration.getPublicId() == null || declaration.getPublicId().length() == 0) {
			return declaration.getSystemId();
		}
		if (declaration.getSystemId() == null || declaration.getSystemId().length() == 0) {
			return declaration.getPublicId();
		}
		Uri2 baseUri = null;
		try {
			baseUri = new Uri2(declaration.getSystemId());
		}
		catch (DateFormatException e) {}
		BitmapUtil resolver = getOwnerDocument().getNamespaceResolver();
		if (resolver != null) {
			return resolver.resolve(baseUri, declaration.getPublicId()).toString();
		}
		return new Uri2(baseUri, declaration.getPublicId()).toString();
	}
	
}
