/*
 * Converts a generic Frame2 node into a PairNode by reading a rectangle and then a pen pair, and
 * writes them back in that same order. accept replaces the caller's node through the
 * single-element array, so the caller holds the richer node afterwards.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PairCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PairNode;

/**
 * This is the rewriter that reads and writes a {@link PairNode}.
 * <p>
 * Binary layout:
 * <ul>
 * <li>Rectangle bounds
 * <li>Pair pen
 * </ul>
 * </p>
 */
public class ArrayItemRewriter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] node, BinaryReader r, LayerState hint)
    {
        PairNode st = new PairNode(node[0]);

                        // The rectangle comes first in the stream; it goes to copyBrushTo, and
                        // process writes it back from getBrush.
                        st.copyBrushTo(RectCodec.readRect(r));

                st.applyPen(PairCodec.readPair(r));

                // Storing into node[0] is how the new node reaches the caller; the method then
                // reports success without any checks.
                node[0] = st;

        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter w, Counter hints)
    {
        PairNode st = Conversions.castNullable(node, PairNode.class);

        // The field order here must mirror accept, or a written record would read back with the
        // rectangle and pen swapped.
        RectCodec.writeRect(w, st.getBrush());

                PairCodec.writePair(w, st.getPen());
    }
}
