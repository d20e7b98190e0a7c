package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:anyAtomicType of SimpleType.findBuiltIn (type code 10).
 */
final class EmfPlusIntArrayCodec extends StringType {

    @Override
    public int getKind() {
        return 12;
    }

    @Override
    public int getVariety() {
        return 10;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return normalize(s);
    }
}
