package lib.shared.core.runtime.port.system.xml;

import shaded.vendor.xml.xpath.engine.core.TypedValue;

/**
 * Type id 47; input goes through the transform and is then parsed as a lexical value.
 */
class TypeConstructor extends IntegerDatatype {
    @Override
    public int getTypeId() {
        return 47;
    }

    @Override
    TypedValue createValue(String value, TextTransform transform, NamespaceSupport context) {
        return XmlDatatypes.parseLexicalValue(applyTransform(value));
    }

    @Override
    public Object evaluate(String value, TextTransform transform, NamespaceSupport context) {
        return createValue(value, transform, context);
    }
}
