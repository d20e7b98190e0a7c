package lib.shared.core.runtime.port.system.xml;

/**
 * The parsed value of an xs:anyURI: the URI text as the datatype normalized it,
 * equal to another result with the same text.
 */
final class StringResult {
    private final String value;

    StringResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and the hash both use the text alone, so results with the same text match as
        // keys in maps and sets.
        return other instanceof StringResult && value.equals(((StringResult) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
