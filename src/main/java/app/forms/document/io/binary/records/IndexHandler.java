/*
 * Reads and writes a record holding one int32 index, kept in an IndexModel that wraps the frame
 * held in st[0].
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IndexModel;

public class IndexHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, LayerState layerState){
        IndexModel frame = new IndexModel(st[0]);
        // The whole record body is this single int32. process writes getIndex back, so a round
        // trip keeps the same stream layout.
        frame.setIndex(r.readInt32());
        st[0] = frame;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter bw, Counter c)
    {
        IndexModel idy = Conversions.castNullable(state, IndexModel.class);
        bw.writeInt32(idy.getIndex());
    }
}
