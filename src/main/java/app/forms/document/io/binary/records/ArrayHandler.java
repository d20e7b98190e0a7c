/*
 * Reads and writes a record holding a rectangle and then an int32-prefixed array of pairs, kept in
 * a MeshBatch. accept wraps the frame in st[0], fills the batch from the stream and puts it back
 * in st[0]. process writes the same fields in the same order, so the two methods must stay in
 * step.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.PairArrays;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.MeshBatch;

public class ArrayHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, LayerState layerState)
    {
        MeshBatch frame = new MeshBatch(st[0]);

        frame.drawTo(RectCodec.readRect(r));

        // The count comes before the pairs with no terminator after them. process writes
        // getMeshes().length here, so a count of 3 makes readPairArray take three pairs.
        int count = r.readInt32();
        frame.setMeshes(PairArrays.readPairArray(count, r));

        st[0] = frame;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter bw, Counter c)
    {
        MeshBatch slot = Conversions.castNullable(state, MeshBatch.class);
        RectCodec.writeRect(bw, slot.getTransform());
        bw.writeInt32(slot.getMeshes().length);
        PairArrays.writePairs(bw, slot.getMeshes());

    }
}
