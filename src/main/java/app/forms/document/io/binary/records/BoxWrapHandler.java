/*
 * Converts a record body holding one 32-bit integer to and from an IndexNode: accept wraps the
 * frame in slot 0 and reads the value into it, and process writes that value back as one int.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IndexNode;

public class BoxWrapHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] _nodes, BinaryReader _input, LayerState _settings)
    {
        IndexNode node = new IndexNode(_nodes[0]);
        node.setValue(_input.readInt32());

        // Storing into slot 0 hands the new typed node back to the caller through the array.
        _nodes[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 _node, BinaryWriter _output, Counter _settings)
    {
        _output.writeInt32(Conversions.<IndexNode>castNullable(_node,IndexNode.class).getValue());

    }
}
