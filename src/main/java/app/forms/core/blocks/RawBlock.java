/*
 * Adds a byte payload, a size and a dirty flag to a base record, each as a plain field with final
 * accessors. setData does not update size, and setting data does not mark the block dirty.
 */
package app.forms.core.blocks;

import app.forms.core.records.BaseRecord;

public class RawBlock extends BaseRecord {
    private boolean dirty;
    private int size;
    private byte[] data;

    public final int getSize() {
        return this.size;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setSize(int size) {
        this.size = size;
    }
}
