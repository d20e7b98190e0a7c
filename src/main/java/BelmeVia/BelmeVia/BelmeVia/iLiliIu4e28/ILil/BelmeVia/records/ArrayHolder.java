package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.Rectangle2;

/**
 * Holds a cell array and decodes the high field.
 */
public class ArrayHolder extends BaseAnnotation {
    public ArrayHolder(Descriptor ref) {
        super(ref);
    }

    public final void setCells(Rectangle2[] value)
    {
        cells = value;
    }

    // Low 15 bits.
    public final short getIndex()
    {
        // Example: 0x8005 gives 5; bit 15 is dropped.
        return (short)(getHigh() & 0x7FFF);
    }

    /**
     * Tests bit 15 (0x8000), the compressed flag above the 15-bit count.
     */
    public final boolean isHighBit()
    {
        return (getHigh() & 0x8000) != 0;
    }

    private Rectangle2[] cells;
}
