/*
 * Describes a built-in simple type with variety 29; parse normalizes the text and resolves it as a
 * qualified name with QName.parse against the given validation context.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:QName of SimpleType.findBuiltIn (type code 29).
 */
final class QNameTypeHandler extends StringType {

    QNameTypeHandler() {
        this.position = 2;
    }

    @Override
    public int getKind() {
        return 10;
    }

    @Override
    public int getVariety() {
        return 29;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return QName.parse(normalize(s), context, true);
    }
}
