/*
 * Wraps a field accessor over the same field and index, but reports its name with a fixed prefix
 * in front, so prefix "a." and field "x" give "a.x".
 */
package app.forms.runtime.core.system.serialization;

import app.forms.core.platform.runtime.reflection.FieldAccessor;

public final class PrefixedMethod extends FieldAccessor
{
    private String prefix;

    public PrefixedMethod(final FieldAccessor fieldAccessor, final String prefix) {
        super(fieldAccessor.getField(), fieldAccessor.getIndex());
        this.prefix = prefix;
    }

    @Override
    public final String getName() {
        return this.prefix + super.getName();
    }
}
