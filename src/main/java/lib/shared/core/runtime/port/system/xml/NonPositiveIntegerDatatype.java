package lib.shared.core.runtime.port.system.xml;

/**
 * xs:nonPositiveInteger: an integer parsed as a decimal.
 */
class NonPositiveIntegerDatatype extends IntegerDatatype {
    @Override
    public int getTypeCode() {
        // Only the type code differs here; parsing is inherited from IntegerDatatype.
        return 41;
    }
}
