/*
 * Stands for a missing array by storing one shared marker object.
 */
package app.shared.lib.ported.runtime.security.views;

final class EmptyArrayView extends BufferView {
    private static final Object MARKER = new Object();

    public EmptyArrayView(int key, int offset) {
        super(MARKER, key, offset);
    }
}
