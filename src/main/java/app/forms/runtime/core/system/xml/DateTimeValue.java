package app.forms.runtime.core.system.xml;

/**
 * The parsed value of the URI type (DateTimeType, type code 28): the whitespace-normalized URI
 * text. Two values are equal when their texts are.
 */
final class DateTimeValue {
    private final String value;

    DateTimeValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DateTimeValue && java.util.Objects.equals(this.value, ((DateTimeValue) other).value);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null value hashes to 0, and two null values are equal.
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.value;
    }
}
