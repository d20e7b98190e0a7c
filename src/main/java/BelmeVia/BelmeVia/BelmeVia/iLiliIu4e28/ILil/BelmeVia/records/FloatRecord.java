/*
 * BaseAnnotation subtype holding one float ratio, which is 0 until set, plus a check of flag bit
 * 13 through the inherited hasFlag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class FloatRecord
extends BaseAnnotation {
    private float ratio;

    public FloatRecord(Descriptor bucked) {
        super(bucked);
    }

    public final void setRatio(float f) {
        this.ratio = f;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final boolean hasFlag13() {
        return this.hasFlag(13);
    }
}
