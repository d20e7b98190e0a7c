/*
 * Maps a record of one rectangle followed by two points to a ShadowGroup. accept wraps holder[0],
 * reads the rectangle, a start point and an end point in that order, and stores the wrapper back.
 * process writes the same three values in the same order.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ShadowGroup;

public class TripleAdapter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] holder, BinaryReader reader, LayerState state)
    {
        ShadowGroup g = new ShadowGroup(holder[0]);

        g.applyState(RectCodec.readRect(reader));
        g.applyStart(PointCodec.readPoint(reader));
        g.applyEnd(PointCodec.readPoint(reader));

        holder[0] = g;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter)
    {
        // This is a plain cast, so a node of another type throws ClassCastException here before
        // anything is written.
        ShadowGroup g = (ShadowGroup) node;

        RectCodec.writeRect(writer, g.getPathState());
        PointCodec.writePoint(writer, g.getStartPoint());
        PointCodec.writePoint(writer, g.getEndPoint());
    }
}
