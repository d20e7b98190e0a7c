/*
 * Gives a code a separate short key, while the base value is always 1. Equality compares only the
 * key, and only against other NamedCode instances. Subclasses supply a name and a per-short
 * weight.
 */
package app.forms.core.runtime.model.base.types;

public abstract class NamedCode extends Code {
    private short key;

    protected NamedCode(short code) {
        super((short) 1);
        key = code;
    }

    public short getKey() {
        return key;
    }

    @Override
    public boolean equals(Object object) {
        return object != null && (object instanceof NamedCode) && key == ((NamedCode) object).key;
    }

    public abstract float weightOf(short s);

    public abstract String name();
}
