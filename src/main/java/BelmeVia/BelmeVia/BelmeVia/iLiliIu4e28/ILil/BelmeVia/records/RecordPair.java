/*
 * BaseGauge subtype holding an int value and left and right FloatRect parts. getBits is derived
 * from the middle byte of the flag word.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.FloatRect;
import app.forms.core.common.lang.base.types.Conversions;

public class RecordPair
extends BaseGauge {
    private int value;
    /**
     * Both parts start as fresh FloatRects. Every accessor passes through copyRect instead of
     * exposing the stored field.
     */
    private FloatRect leftPart = new FloatRect();
    private FloatRect rightPart = new FloatRect();

    public RecordPair(Descriptor bucked) {
        super(bucked);
    }

    public final FloatRect getRightPartValue() {
        return this.rightPart.copyRect();
    }

    public final void setValue(int n) {
        this.value = n;
    }

    public final int getBits() {
        // getMidByte takes bits 8 to 15 of high, so high 0x1234 passes 0x12 and 6 to
        // Conversions.toInt.
        return Conversions.toInt(this.getMidByte(), 6);
    }

    public final FloatRect getLeftPartValue() {
        return this.leftPart.copyRect();
    }

    public final void setRightPart(FloatRect floatRect) {
        this.rightPart = floatRect.copyRect();
    }

    public final void setLeftPart(FloatRect floatRect) {
        this.leftPart = floatRect.copyRect();
    }

    public final int getValue() {
        return this.value;
    }
}
