/*
 * Handles NOTATION text: parse normalizes the input and resolves it as a qualified name through
 * QName.parse, passing the validation context and true; getKind reports 8.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:NOTATION of SimpleType.findBuiltIn (type code 30).
 */
final class GDayValueType extends StringType {

    GDayValueType() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 8;
    }

    @Override
    public int getVariety() {
        return 30;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return QName.parse(normalize(s), context, true);
    }
}
