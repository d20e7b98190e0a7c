/*
 * Mutable BaseField subtype holding a width, two int tags, a FloatRect and an ArrayBase handle. It
 * reports flag bits 11, 13 and 14 through the inherited hasFlag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.system.core.drawing.FloatRect;

public class BitfieldRecord
extends BaseField {
    private int width;
    private int tagB;
    /**
     * Starts as a fresh FloatRect, so getRangeStart works before any setter call. Both accessors
     * go through copyRect rather than handing out the stored field.
     */
    private FloatRect rangeStart = new FloatRect();
    private int tagA;
    private ArrayBase handle;

    public BitfieldRecord(Descriptor bucked) {
        super(bucked);
    }

    public final void setWidth(int n) {
        this.width = n;
    }

    public final int getTagA() {
        return this.tagA;
    }

    public final void setTagB(int n) {
        this.tagB = n;
    }

    public final boolean hasFlag11() {
        return this.hasFlag(11);
    }

    public final int getWidth() {
        return this.width;
    }

    public final FloatRect getRangeStart() {
        return this.rangeStart.copyRect();
    }

    public final int getTagB() {
        return this.tagB;
    }

    public final void setRangeStart(FloatRect floatRect) {
        this.rangeStart = floatRect.copyRect();
    }

    public final void setTagA(int n) {
        this.tagA = n;
    }

    /**
     * Keeps the reference it is given, so callers share the same ArrayBase.
     */
    public final void setHandle(ArrayBase array2d) {
        this.handle = array2d;
    }

    public final ArrayBase getHandle() {
        return this.handle;
    }

    public final boolean hasFlag14() {
        return this.hasFlag(14);
    }

    public final boolean hasFlag13() {
        return this.hasFlag(13);
    }
}
