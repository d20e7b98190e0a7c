package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.core.io.binary.codec.TupleCodec2;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TallyBlock;

/**
 * Handler for a record body made of a tuple followed by a 32-bit tally, stored on a TallyBlock.
 */
public class ValuedWrapHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] _nodes, BinaryReader _input, LayerState _settings)
    {
        TallyBlock node = new TallyBlock(_nodes[0]);
        // The tuple is read before the tally, and process writes them in the same order, so a
        // round trip keeps the byte layout.
        node.setLink(TupleCodec2.readTuple(_input));
        node.setTally(_input.readInt32());

        _nodes[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 _node, BinaryWriter _output, Counter _settings)
    {
        // The node is expected to be the TallyBlock created by accept.
        TallyBlock node = Conversions.<TallyBlock>castNullable(_node,TallyBlock.class);
        TupleCodec2.writeTuple(_output, node.getLink());
        _output.writeInt32(node.getTally());

    }
}
