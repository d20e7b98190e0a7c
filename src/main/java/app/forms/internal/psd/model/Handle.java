/*
 * Record pairing a Binding2 reference with an offset and a size, each set and read directly.
 * Neither number is checked, so negative values are stored as given.
 */
package app.forms.internal.psd.model;

public final class Handle extends PsdRecord {
    private Binding2 binding;
    private int offset;
    private int size;

    public final int getSize() {
        return size;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setBinding(Binding2 binding) {
        this.binding = binding;
    }

    public final Binding2 getBinding() {
        return binding;
    }
}
