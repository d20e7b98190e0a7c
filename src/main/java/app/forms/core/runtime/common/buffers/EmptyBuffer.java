/*
 * Placeholder view whose data is one shared sentinel, so instances compare equal by length alone.
 */
package app.forms.core.runtime.common.buffers;

final class EmptyBuffer extends BufferView {
    private static final Object sentinel = new Object();

    public EmptyBuffer(int key, int offset) {
        super(sentinel, key, offset);
    }
}
