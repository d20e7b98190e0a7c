package lib.shared.core.runtime.port.system.xml;

/**
 * xdt:anyAtomicType, the base of the atomic XPath datatypes; parses like anySimpleType.
 */
class AnyAtomicTypeDatatype extends DefaultTypeInfo {
    /**
     * Overrides only the type code; parsing is DefaultTypeInfo's.
     */
    @Override
    public int getTypeCode() {
        return 10;
    }
}
