/*
 * Reads and writes a record holding a single pair, kept in a PendingNode that wraps the frame held
 * in st[0]. accept puts the filled node back in st[0]. process writes getPending with the same
 * codec, so the read layout and the write layout match.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.PairCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PendingNode;

public class BlockWrapHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, LayerState layerState)
    {
        PendingNode frame = new PendingNode(st[0]);
        // No count or rectangle comes before the pair, so the whole record is one PairCodec value.
        frame.writeTo(PairCodec.readPair(r));
        st[0] = frame;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter bw, Counter c)
    {
        PendingNode slot = Conversions.castNullable(state, PendingNode.class);
        PairCodec.writePair(bw, slot.getPending());
    }
}
