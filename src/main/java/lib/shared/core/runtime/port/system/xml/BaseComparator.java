package lib.shared.core.runtime.port.system.xml;

/**
 * A constraining facet of a simple type (xs:length, xs:pattern, xs:whiteSpace, ...): its value
 * as written, whether it is fixed for derived types, and which facet it is.
 */
public abstract class BaseComparator extends Term {
    /**
     * The facet value as written in the schema, not parsed; null until set.
     */
    private String value;
    /**
     * Not fixed unless set, so derived types may restrict it further.
     */
    private boolean fixed;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /** Which facet this is, as its flag (1 length, 2 minLength, ..., 32 whiteSpace, ...). */
    abstract int facetTypeCode();
}
