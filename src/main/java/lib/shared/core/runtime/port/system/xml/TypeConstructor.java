/*
 * IntegerDatatype subclass reporting type code 47 whose values come from
 * XmlDatatypes.parseLexicalValue applied to normalized text.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.Producer;

class TypeConstructor extends IntegerDatatype {
    @Override
    public int getTypeCode() {
        return 47;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport context) {
        return XmlDatatypes.parseLexicalValue(normalize(value));
    }

    /**
     * parseValue routes through createValue, so a subclass that overrides createValue changes
     * both.
     */
    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport context) {
        return createValue(value, transform, context);
    }
}
