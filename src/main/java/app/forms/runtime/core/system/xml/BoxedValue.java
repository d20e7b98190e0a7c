package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;

/**
 * A parsed atomic XSD value (a Byte, an Integer ...) kept in a ValueHolder, as the datatypes'
 * parse methods return it; getValue gives the value itself, which StringType.unwrapValue takes out
 * before two values are compared.
 */
final class BoxedValue<T> extends ValueHolder<T> {
    private final T value;

    /**
     * The value is kept as given, null included.
     */
    BoxedValue(T value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null value prints as "null".
        return String.valueOf(value);
    }
}
