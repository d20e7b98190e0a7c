/*
 * A TableChunk that hands its data to the base constructor and differs only in the fixed id it
 * reports.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

public class FixedTypeTag extends TableChunk
{
    public FixedTypeTag(byte[] data)
    {
        super(data);
    }

    @Override
    public final int getId()
    {
        return 1986884459;
    }
}
