/*
 * Maps a record to a LinkNode whose handler is read and written by RecordCodec2. accept wraps
 * holder[0], fills the handler from the stream and stores the wrapper back. process writes the
 * handler of the given node with the same codec, so the byte layout is whatever RecordCodec2
 * defines.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.core.io.binary.codec.RecordCodec2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LinkNode;

public class ObjectRefAdapter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] holder, BinaryReader reader, LayerState state)
    {
        LinkNode link = new LinkNode(holder[0]);
        link.setHandler(RecordCodec2.readRecord(reader));
        holder[0] = link;

        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter)
    {
        RecordCodec2.writeRecord(writer, Conversions.castNullable(node, LinkNode.class).getHandler());
    }
}
