/*
 * Reads a record made of a rectangle, a byte count and that many bytes, which are stepped over
 * unread, and stores the rectangle and count in an IntHolder. Only the reading side is defined
 * here.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntHolder;

public class SkipAdapter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] holder, BinaryReader reader, LayerState state)
    {
        IntHolder skip = new IntHolder(holder[0]);
        skip.applyCountState(RectCodec.readRect(reader));
        skip.setCount(reader.readInt32());

        int count = skip.getCount();
        // A negative count is rejected before seeking. A count of 10 moves the stream ten bytes
        // past the count field.
        if (count < 0)
            throw new IllegalArgumentException("Invalid byte count: " + count);
        reader.getBaseStream().seek((long) count, 1);

        holder[0] = skip;

        return true;
    }

}
