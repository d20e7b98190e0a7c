/*
 * Maps a record made of one 32-bit integer to a TimerNode. accept wraps the node in holder[0] and
 * sets its phase from the stream, and process writes the phase back as a single int in the same
 * place.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimerNode;

public class IntFieldAdapter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] holder, BinaryReader reader, LayerState state)
    {
        TimerNode timer = new TimerNode(holder[0]);
        timer.setPhase(reader.readInt32());

        holder[0] = timer;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter)
    {
        // The written layout, four bytes, matches what accept reads.
        writer.writeInt32(Conversions.castNullable(node, TimerNode.class).getPhase());
    }
}
