/*
 * View over a byte[] whose elements are each one byte wide.
 */
package app.shared.lib.ported.runtime.security.views;

final class ByteView extends PrimitiveView {

    public ByteView(byte[] array, int key, int offset) {
        super(array, key, offset);
    }

    @Override
    public final int elementSize() {
        return 1;
    }
}
