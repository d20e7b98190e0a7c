/*
 * Decimal schema type with type code 41: parse normalizes the text and returns the value
 * parseDecimal builds from it.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;

class TextFacet extends FacetBase {

	@Override
	public int getTypeCode() {
		return 41;
	}

	@Override
	public Object parse(String s, NamespaceResolver namespaceResolver, ValidationContext parseOptions) {
		return this.createFromString(s, namespaceResolver, parseOptions);
	}

	@Override
	ValueHolder createFromString(String s, NamespaceResolver namespaceResolver, ValidationContext parseOptions) {
		return XmlDatatypeConverter.parseDecimal(
				this.normalize(s)
		);
	}
}
