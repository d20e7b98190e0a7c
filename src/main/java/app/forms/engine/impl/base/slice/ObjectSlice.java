/*
 * Slice over a plain value held directly, so source and data are the same object; take and drop
 * build new slices that share that object with adjusted offset and length.
 */
package app.forms.engine.impl.base.slice;

public final class ObjectSlice extends Slice {
    private final Object value;

    public ObjectSlice(Object value, int offset, int length) {
        super(offset, length);
        this.value = value;
    }

    @Override
    public final Slice take(int n) {
        return new ObjectSlice(value, offset, n);
    }

    @Override
    public final Slice drop(int n) {
        return new ObjectSlice(value, offset + n, length - n);
    }

    @Override
    public final Object getSource() {
        return value;
    }

    @Override
    public final Object getData() {
        return value;
    }
}
