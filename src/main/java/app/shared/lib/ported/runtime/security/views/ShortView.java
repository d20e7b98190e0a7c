/*
 * View over a short[] reporting two bytes per element.
 */
package app.shared.lib.ported.runtime.security.views;

final class ShortView extends PrimitiveView {

    public ShortView(short[] array, int key, int offset) {
        super(array, key, offset);
    }

    @Override
    public final int elementSize() {
        return 2;
    }
}
