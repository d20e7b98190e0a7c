/*
 * View over a long[] reporting eight bytes per element.
 */
package app.shared.lib.ported.runtime.security.views;

final class LongView extends PrimitiveView {

    public LongView(long[] array, int key, int offset) {
        super(array, key, offset);
    }

    @Override
    public final int elementSize() {
        return 8;
    }
}
