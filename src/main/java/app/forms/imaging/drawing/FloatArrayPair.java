/*
 * Holds two float arrays as a value pair, compared element by element. Both arrays start as
 * one-element arrays, and the setters refuse null, so the getters never return null.
 */
package app.forms.imaging.drawing;

import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import java.util.Arrays;

@ValueStruct
public final class FloatArrayPair {

    /**
     * The getters return these arrays themselves, so a caller that changes an element changes this
     * pair and its equality.
     */
    private float[] first = new float[1];
    private float[] second = new float[1];

    public final float[] getFirst() {
        return this.first;
    }

    public final void setFirst(float[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            this.first = value;
        }
    }

    public final float[] getSecond() {
        return this.second;
    }

    public final void setSecond(float[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            this.second = value;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            // Arrays.equals compares lengths and contents, so two pairs holding distinct but equal
            // arrays are equal.
            return !(o instanceof FloatArrayPair) ? false : Arrays.equals(((FloatArrayPair) o).first, this.first) && Arrays.equals(((FloatArrayPair) o).second, this.second);
        }
    }

    @Override
    public final int hashCode() {
        return ArrayBase.asArray(this.first).hashCode() ^ ArrayBase.asArray(this.second).hashCode();
    }
}
