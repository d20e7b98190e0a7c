/*
 * Abstract, immutable offset-and-length view over array data that subclasses narrow with take and
 * drop.
 */
package app.forms.engine.impl.base.slice;

import java.lang.reflect.Array;

public abstract class Slice {
    public final int length;
    public final int offset;

    protected Slice(int off, int len) {
        this.offset = off;
        this.length = len;
    }

    public abstract Slice drop(int count);

    public abstract Object getData();

    public abstract Object getSource();

    public final boolean isWhole() {
        // Array.getLength throws if getData returns something that is not an array.
        return this.offset == 0 && this.length == Array.getLength(this.getData());
    }

    public abstract Slice take(int count);
}
