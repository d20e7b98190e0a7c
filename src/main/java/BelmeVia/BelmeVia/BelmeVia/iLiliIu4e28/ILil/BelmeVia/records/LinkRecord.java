/*
 * BaseFlagged subtype holding three ints and a PackedHandle kind, each set separately. hasFlag0
 * reports the lowest flag bit through the inherited hasFlag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.graphics.vector.format.records.PackedHandle;

public class LinkRecord
extends BaseFlagged {
    private int first;
    /**
     * Null until setKind is called; getKind returns the stored reference itself.
     */
    private PackedHandle kind;
    private int second;
    private int third;

    public LinkRecord(Descriptor bucked) {
        super(bucked);
    }

    public final int getFirst() {
        return this.first;
    }

    /**
     * Bit 0 is tested with mask 1, so an odd flag word returns true.
     */
    public final boolean hasFlag0() {
        return this.hasFlag(0);
    }

    public final void setThird(int n) {
        this.third = n;
    }

    public final void setSecond(int n) {
        this.second = n;
    }

    public final void setFirst(int n) {
        this.first = n;
    }

    public final PackedHandle getKind() {
        return this.kind;
    }

    public final void setKind(PackedHandle helpSessionStorageKey) {
        this.kind = helpSessionStorageKey;
    }

    public final int getSecond() {
        return this.second;
    }
}
