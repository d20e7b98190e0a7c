/*
 * Behaves like ShortCheck: the inherited high short may only be set to zero, and reads delegate to
 * the base.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public class ShortClamp extends BaseFlagged {
    public ShortClamp(Descriptor ref) {
        super(ref);
    }

    @Override
    public short getHigh()
    {
        return super.getHigh();
    }

    // Only zero is accepted.
    @Override
    public void setHigh(short value)
    {
        // Nonzero input throws rather than being clamped, and it does so before super.setHigh is
        // reached.
        if (value != 0)
            throw new ArgumentOutOfRangeException("value");

        super.setHigh(value);
    }
}
