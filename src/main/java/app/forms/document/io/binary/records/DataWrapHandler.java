/*
 * Converts a record body of one 32-bit integer to and from a CounterNode2 total: accept builds the
 * node from the frame in slot 0 and stores it back there, and process writes the total as one int.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.CounterNode2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class DataWrapHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] _nodes, BinaryReader _input, LayerState _settings)
    {
        CounterNode2 node = new CounterNode2(_nodes[0]);
        node.setTotal(_input.readInt32());

        _nodes[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 _node, BinaryWriter _output, Counter _settings)
    {
        // Assumes the node is the CounterNode2 that accept produced.
        _output.writeInt32(Conversions.<CounterNode2>castNullable(_node,CounterNode2.class).getTotal());

    }
}
