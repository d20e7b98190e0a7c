/*
 * Reports xs:positiveInteger's type code 52; the parsing is inherited from TypeConstructor.
 */
package lib.shared.core.runtime.port.system.xml;

/**
 * xs:positiveInteger: parsed like xs:nonNegativeInteger.
 */
final class PositiveIntegerDatatype extends TypeConstructor {
    @Override
    public int getTypeCode() {
        return 52;
    }
}
