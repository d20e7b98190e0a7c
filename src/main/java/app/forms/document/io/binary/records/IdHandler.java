/*
 * Reads and writes a Pallet record: a bounds rectangle, an int32 tile count, then that many
 * points. accept builds the Pallet around the frame in st[0] and puts it in place. process writes
 * the fields in the same order and takes the count from the length of the tile array.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Pallet;

public class IdHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, LayerState layerState)
    {
        Pallet frame = new Pallet(st[0]);

        frame.applyTo(RectCodec.readRect(r));

        // This must equal the length that process writes, because the points follow with no
        // terminator. For example, 4 here means readPoints takes four points.
        int count = r.readInt32();
        frame.setTiles(PointCodec.readPoints(count, r));

        st[0] = frame;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter bw, Counter c) { 
        Pallet atlas = Conversions.castNullable(state, Pallet.class);

        RectCodec.writeRect(bw, atlas.getBounds());
        bw.writeInt32(atlas.getTiles().length);
        PointCodec.writePoints(bw,atlas.getTiles());
    }
}
