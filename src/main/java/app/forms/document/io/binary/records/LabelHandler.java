/*
 * Reads and writes a record that is only a rectangle, kept as the sprite of a ShapeNode built
 * around the frame in st[0]. accept reads the rectangle and puts the node in st[0]. process writes
 * getSprite back with RectCodec, using the same layout.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ShapeNode;

public class LabelHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, LayerState layerState)
    {
        ShapeNode frame = new ShapeNode(st[0]);
        // No other fields follow, so the record ends after this rectangle.
        frame.copySpriteTo(RectCodec.readRect(r));
        st[0] = frame;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter bw, Counter c)
    {
        ShapeNode glyph = Conversions.castNullable(state, ShapeNode.class);

        RectCodec.writeRect(bw,glyph.getSprite());
    }
}
