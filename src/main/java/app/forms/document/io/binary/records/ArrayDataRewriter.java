package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Grid2;

/**
 * This is the rewriter that reads a {@link Grid2}.
 * <p>
 * Binary layout:
 * <ul>
 * <li>Int32 width
 * <li>Int32 depth
 * <li>Int32 height (entry count)
 * <li>4 bytes per entry: one skipped byte, then low, middle and high color bytes
 * </ul>
 * </p>
 */
public class ArrayDataRewriter extends StateHandler
{
    /**
     * Every entry is decoded into an opaque packed int. On failure node[0] is left as it was,
     * though width, depth and count have already been consumed from the stream.
     */
    @Override
    public boolean accept(Frame2[] node, BinaryReader r, LayerState hint)
    {
        Grid2 sdr = new Grid2(node[0]);

        sdr.setWidth(r.readInt32());
        sdr.setDepth(r.readInt32());
        int count = r.readInt32();

        // Each entry takes 4 bytes, so the count cannot exceed what the stream holds.
        if (count < 0 || count > r.getBaseStream().getLength() / 4L)
        {
            return false;
        }

        sdr.setHeight(count);

        // The array is sized only after the count check, so a negative or oversized count never
        // reaches the allocation.
        int[] nums = new int[sdr.getHeight()];

        // Read data.
        for (int i = 0; i < nums.length; i++)
        {
            // The first byte of each 4-byte entry carries no value and is discarded.
            r.readRawByte();
            int b = r.readRawByte() & 0xff;
            int g = r.readRawByte() & 0xff;
            int r2 = r.readRawByte() & 0xff;

            // The alpha byte is forced to 0xFF and the three color bytes fill the low 24 bits,
            // first byte lowest. For example, bytes 10 20 30 give 0xFF302010.
            nums[i] = -16777216 | b | g << 8 | r2 << 16;
        }

                sdr.setValues(nums);

        node[0] = sdr;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter w, Counter hints)
    {
                        // Nothing is written for this node; only the counter is set.
                        hints.count = 2;
    }
}
