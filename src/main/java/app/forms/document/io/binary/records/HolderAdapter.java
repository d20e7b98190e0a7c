/*
 * Maps a single-point record to a SingleChildNode. accept wraps the current node in holder[0],
 * reads one point into it and stores the wrapper back in holder[0]. process writes that point with
 * the same codec, so on both sides the record is exactly one point.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.SingleChildNode;

/**
 * Reads and writes the point of a {@link SingleChildNode}.
 */
public class HolderAdapter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] holder, BinaryReader reader, LayerState state)
    {
        SingleChildNode child = new SingleChildNode(holder[0]);
        child.applySingleChild(PointCodec.readPoint(reader));

        // The caller sees the new wrapper only through this array slot.
        holder[0] = child;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter)
    {
        PointCodec.writePoint(writer, Conversions.castNullable(node, SingleChildNode.class).getSingleChild());
    }
}
