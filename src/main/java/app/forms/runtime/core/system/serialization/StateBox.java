/*
 * Holds an integer ordinal and a payload object, and copies both field by field through copyTo,
 * which copy, clone, cloneValue and copyValueTo all use. Copies share the same payload reference.
 * Equality compares the ordinals and the payload values, and the hash uses the ordinal alone, so
 * boxes that are equal hash alike.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.imaging.core.Annotation2;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

@Annotation2
public class StateBox extends BaseValueSupplier<StateBox>
{
    private static boolean assertionsEnabled;
    private int ordinal;
    private Object payload;

    static {
        StateBox.assertionsEnabled = true;
    }

    /**
     * Leaves ordinal 0 and payload null; copy relies on this before copyTo overwrites both fields.
     */
    public StateBox() {
    }

    public StateBox(final int ordinal) {
        this.ordinal = ordinal;
        this.payload = null;
    }

    @Override
    public void copyValueTo(final Object o) {
        this.copyTo((StateBox)o);
    }

    @Override
    public Object cloneValue() {
        return this.copy();
    }

    public StateBox copy() {
        final StateBox stateBox = new StateBox();
        this.copyTo(stateBox);
        return stateBox;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public boolean equals(final Object o) {
        if (!StateBox.assertionsEnabled && o == null) {
            throw new AssertionError();
        }
        // Null gives false, and the same reference gives true without comparing fields.
        return !ReferenceUtil.refEquals(null, o) && (ReferenceUtil.refEquals(this, o) || (o instanceof StateBox && ((StateBox)o).ordinal == this.ordinal && ReferenceUtil.valuesEqual(((StateBox)o).payload, this.payload)));
    }

    @Override
    public int hashCode() {
        return this.ordinal;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void copyTo(final StateBox stateBox) {
        stateBox.ordinal = this.ordinal;
        stateBox.payload = this.payload;
    }

    public int getOrdinal() {
        return this.ordinal;
    }
}
