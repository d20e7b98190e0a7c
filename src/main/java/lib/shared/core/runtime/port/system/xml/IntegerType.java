/*
 * Duration-valued type with code 53: text is normalized and handed to XmlDatatypes.parseDuration,
 * and parseValue just forwards to createValue.
 */
package lib.shared.core.runtime.port.system.xml;

final class IntegerType extends DurationType {

    @Override
    public final int getTypeCode() {
        return 53;
    }

    @Override
    final app.forms.runtime.core.system.Producer createValue(String value, TextTransform ec, NamespaceSupport tf) {
        return XmlDatatypes.parseDuration(normalize(value));
    }


    @Override
    public final Object parseValue(String originalValue, TextTransform ec, NamespaceSupport tf) {
        return createValue(originalValue, ec, tf);
    }

}
