/*
 * View over an int[] reporting four bytes per element.
 */
package app.shared.lib.ported.runtime.security.views;

final class IntView extends PrimitiveView {

    public IntView(int[] array, int key, int offset) {
        super(array, key, offset);
    }

    @Override
    public final int elementSize() {
        return 4;
    }
}
