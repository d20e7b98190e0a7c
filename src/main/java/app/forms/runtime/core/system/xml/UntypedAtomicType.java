/*
 * Describes a built-in simple type with variety 11 whose parse returns the normalized text as is;
 * like the string type it leaves position unset.
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD type xs:untypedAtomic of SimpleType.findBuiltIn (type code 11).
 */
final class UntypedAtomicType extends StringType {

    @Override
    public int getKind() {
        return 12;
    }

    @Override
    public int getVariety() {
        return 11;
    }

    @Override
    public Object parse(String s, NamespaceResolver nameTable, ValidationContext context) {
        return normalize(s);
    }
}
