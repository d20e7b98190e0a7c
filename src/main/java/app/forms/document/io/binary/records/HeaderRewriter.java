/*
 * Converts a RectNode to and from four Int32 values, with process writing fields in the same order
 * that accept reads them, so a written record reads back the same.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.RectNode;

/**
 * This is the rewriter that reads and writes a {@link RectNode}.
 * <p>
 * Binary layout:
 * <ul>
 * <li>Int32 width
 * <li>Int32 depth
 * <li>Int32 height
 * <li>Int32 reserved (ignored on read, written as 0)
 * </ul>
 * </p>
 */
public class HeaderRewriter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] node, BinaryReader r, LayerState hint)
    {
        // The result is returned through node[0], so the array needs at least one element.
        RectNode ts = new RectNode(node[0]);

                int width = r.readInt32();
        int depth = r.readInt32();

        ts.setWidth(width);
        ts.setDepth(depth);
        ts.setHeight(r.readInt32());

        // Reading and discarding the reserved value keeps the reader aligned on the next record.
        r.readInt32();

        node[0] = ts;

        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter w, Counter hints)
    {
        // The cast throws ClassCastException for any node that is not a RectNode.
        RectNode ts = (RectNode) node;

        w.writeInt32(ts.getWidth());
        w.writeInt32(ts.getDepth());
        w.writeInt32(ts.getHeight());
        // The zero fills the reserved slot, so each written record stays four Int32 values long.
        w.writeInt32(0);
    }
}
