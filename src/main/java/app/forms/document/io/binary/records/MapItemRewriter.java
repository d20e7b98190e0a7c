/*
 * Reads and writes an ArrayBlock record: a rectangle, then an Int32 count followed by that many
 * points. accept replaces the caller's generic node through node[0]; process writes the same
 * fields in the same order.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ArrayBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

/**
 * This is the rewriter that reads and writes a {@link ArrayBlock} frame node.
 * <p>
 * Binary layout:
 * <ul>
 * <li>Rectangle bounds
 * <li>Int32 point count
 * <li>Point list
 * </ul>
 * </p>
 */
public class MapItemRewriter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] node, BinaryReader r, LayerState hint)
    {
        ArrayBlock pp = new ArrayBlock(node[0]);

                        pp.accept(RectCodec.readRect(r));

                                                                                                        // Java evaluates arguments left to right, so the
                                                                                                        // Int32 count is consumed from the stream before
                                                                                                        // readPoints reads that many points.
                                                                                                        pp.setEntries(PointCodec.readPoints(r.readInt32(), r));

                node[0] = pp;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter w, Counter hints)
    {
        ArrayBlock pp = Conversions.castNullable(node, ArrayBlock.class);

        RectCodec.writeRect(w, pp.getBuffer());
                // The count is taken from the entries array length, so it always matches the
                // number of points written on the next line.
                w.writeInt32(pp.getEntries().length);
                PointCodec.writePoints(w, pp.getEntries());
    }
}
