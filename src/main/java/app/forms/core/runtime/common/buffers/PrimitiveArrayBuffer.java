/*
 * Base for views over primitive arrays. Subclasses report the size in bytes of one element through
 * elementSize.
 */
package app.forms.core.runtime.common.buffers;

public abstract class PrimitiveArrayBuffer extends ObjectBuffer<Object> {
    protected PrimitiveArrayBuffer(final Object backend, final int key, final int offset) {
        super(backend, key, offset);
    }

    public abstract int elementSize();
}
