package lib.shared.core.runtime.port.system.xml;

/**
 * The document type node (<!DOCTYPE name PUBLIC "..." "..." [subset]>, node type 10): its name,
 * public and system identifiers and internal subset come from the document type model
 * (ParseContext), and its entities are the entity declarations of that model as
 * EntityDeclaration nodes.
 */
public class AttributeGroupAdapter extends NavigableNode {
	private EmfPlusIntArrayCodec attributeGroups;
	private EmfPlusIntArrayCodec attributes;
	private ParseContext component;

	/**
	 * Builds the entity lists from an existing document type model; cloneNode uses this to share
	 * the same model.
	 */
	AttributeGroupAdapter(ParseContext component, RawFilter rawFilter) {
		super(rawFilter);
		this.component = component;
		initialize();
	}

	/**
	 * Builds the document type model from the name, public id, system id and internal subset.
	 * The port has no DTD parser, so the internal subset is kept as text and declares nothing.
	 */
	protected AttributeGroupAdapter(String contentText, String contentType,
	        String encoding, String xpathDefaultNamespace, RawFilter rawFilter) {
		super(rawFilter);
		ParseContext model = new ParseContext(rawFilter.getNamespaceContext());
		model.setElementName(contentText);
		model.setLocalName(contentType);
		model.setNamespaceUri(encoding);
		model.setComponentData(xpathDefaultNamespace);
		component = model;
		initialize();
	}

	/**
	 * Wraps every entity declaration of the model as an EntityDeclaration node, in declaration
	 * order. The model keeps no notation declarations, so the notation list stays empty.
	 */
	private void initialize() {
		attributes = new EmfPlusIntArrayCodec();
		attributeGroups = new EmfPlusIntArrayCodec();

		for (SymbolEntry entity : component.getSymbolTable().values()) {
			EntityDeclaration schemaAttribute = new EntityDeclaration(entity.getEntityName(),
			        entity.getNotationName(), null, entity.getType(), entity.getName(), getOwnerDocument());
			attributes.add(schemaAttribute);
		}
	}

	/**
	 * The copy shares the model but has freshly built entity nodes; the flag is ignored.
	 */
	@Override
	public XmlNode cloneNode(boolean b) {
		return new AttributeGroupAdapter(component, getOwnerDocument());
	}

	/** The document type name. */
	@Override
	public String getLocalName() {
		return component.getElementName();
	}

	@Override
	public int getNodeType() {
		return 10;
	}

	@Override
	public String getName() {
		return component.getElementName();
	}

	final ParseContext getComponent() {
		return component;
	}

	/** The internal subset as text, or null. */
	public String getTargetNamespace() {
		return component.getComponentData();
	}

	/** The entities the document type declares. */
	@Override
	public EmfPlusIntArrayCodec getAttributes() {
		return attributes;
	}

	/** The notations the document type declares. */
	public EmfPlusIntArrayCodec getNotations() {
		return attributeGroups;
	}

	/**
	 * Always read-only, since its content comes from the component.
	 */
	@Override
	public boolean isReadOnly() {
	    return true;
	}

	/** The system identifier, or null. */
	public String getSourceLocation() {
		return component.getNamespaceUri();
	}

	@Override
	public void accept(XmlWriter xmlWriter) {
		xmlWriter.writeDocType(getName(), getLocalNamespace(),
		        getSourceLocation(), getTargetNamespace());
	}

	/** The public identifier, or null. */
	public String getLocalNamespace() {
		return component.getLocalName();
	}
}
