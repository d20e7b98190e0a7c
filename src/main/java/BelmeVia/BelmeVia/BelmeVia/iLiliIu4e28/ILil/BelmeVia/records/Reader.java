/*
 * Pairs a per-instance accumulator rectangle with a byte derived from the inherited high nibble.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.FloatRect;
import app.forms.core.common.lang.base.types.Conversions;

public class Reader extends BaseAttribute {
    public Reader(Descriptor ref) {
        super(ref);
    }

    public final FloatRect getAccumulator()
    {
        return accumulator;
    }

    public final byte getPacked()
    {
        // Same computation as ByteReader.readByte: Conversions.toByte over getHighNibble, with 6
        // as the second argument.
        return Conversions.toByte(getHighNibble(), 6);
    }

    public final void drainInto(FloatRect target)
    {
        target.copyInto(accumulator);
    }

    private FloatRect accumulator = new FloatRect();
}
