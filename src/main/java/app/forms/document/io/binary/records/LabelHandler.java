package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.raster.base.BaseHolder;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ShapeNode;

public class LabelHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, BaseHolder.LayerState layerState)
    {
        ShapeNode frame = new ShapeNode(st[0]);
        frame.setSprite(RectCodec.readRect(r));
        st[0] = frame;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter bw, BaseHolder.Counter c)
    {
        ShapeNode glyph = Conversions.castNullable(state, ShapeNode.class);

        RectCodec.writeRect(bw,glyph.getSprite());
    }
}
