package lib.shared.core.runtime.port.system.xml;

import java.util.Iterator;
import app.forms.core.internal.platform.system.io.StringSource;

public class AttributeGroupAdapter extends CidFont {
	private EmfPlusIntArrayCodec attributeGroups;
	private EmfPlusIntArrayCodec attributes;
	private ContextNode2 component;

	/**
	 * Builds the attribute lists from an existing component; copy uses this to share the same
	 * component.
	 */
	AttributeGroupAdapter(ContextNode2 component, RawFilter rawFilter) {
		super(rawFilter);
		this.component = component;
		initialize();
	}

	/**
	 * Builds the component by parsing contentText with a PatternParser over an empty source and
	 * the filter's resolver; the filter is reset first.
	 */
	protected AttributeGroupAdapter(String contentText, String contentType,
	        String encoding, String xpathDefaultNamespace, RawFilter rawFilter) {
		super(rawFilter);
		String schemaObjectType = getLocalName();
		StringSource schemaXml = new StringSource("");
		rawFilter.reset();
		PatternParser patternParser = new PatternParser(schemaObjectType, schemaXml);
		patternParser.setNamespaceResolver(rawFilter.getResolver());
		patternParser.addEntry(contentText, contentType, encoding,
		        xpathDefaultNamespace);
		component = patternParser.build();
		initialize();
	}

	/**
	 * Wraps every schema attribute as a DoubleBits and every group as an EventHandler, in the
	 * component's iteration order.
	 */
	private void initialize() {
		attributes = new EmfPlusIntArrayCodec();
		attributeGroups = new EmfPlusIntArrayCodec();

		Iterator attributeIterator = component.getSchema().getList().entryIterator();
		while (attributeIterator.hasNext()) {
			AttributeEntry attribute = (AttributeEntry) attributeIterator.next();
			DoubleBits schemaAttribute = new DoubleBits(attribute.getName(),
			        attribute.getValueType(), attribute.getDefaultValue(),
			        attribute.getFixedValue(), getRawFilter());
			attributes.add(schemaAttribute);
		}

		Iterator groupIterator = component.getGroups().getList().entryIterator();
		while (groupIterator.hasNext()) {
			GroupEntry attributeGroup = (GroupEntry) groupIterator.next();
			EventHandler schemaAttributeGroupRef = new EventHandler(
			        attributeGroup.getName(), attributeGroup.getDefaultValue(),
			        attributeGroup.getFixedValue(),
			        attributeGroup.getTypeName(), getRawFilter());
			attributeGroups.add(schemaAttributeGroupRef);
		}
	}

	/**
	 * The copy shares the component but has freshly built attribute lists; the flag is ignored.
	 */
	@Override
	public DateParseException copy(boolean b) {
		AttributeGroupAdapter copy = new AttributeGroupAdapter(component, getRawFilter());
		return copy;
	}

	@Override
	public String getNamespace() {
		return component.getName();
	}

	@Override
	public int getTypeCode() {
		return 10;
	}

	@Override
	public String getName() {
		return component.getName();
	}

	final ContextNode2 getComponent() {
		return component;
	}

	public String getTargetNamespace() {
		return component.getTargetNamespace();
	}

	public EmfPlusIntArrayCodec getAttributes() {
		return attributes;
	}

	/**
	 * Always read-only, since its content comes from the component.
	 */
	@Override
	public boolean isReadOnly() {
	    return true;
	}

	public String getSourceLocation() {
		return component.getSourceLocation();
	}

	@Override
	public void write(XmlWriter xmlWriter) {
		xmlWriter.writeQualifiedElement(getName(), getLocalNamespace(),
		        getSourceLocation(), getTargetNamespace());
	}

	public String getLocalNamespace() {
		return component.getLocalNamespace();
	}
}
