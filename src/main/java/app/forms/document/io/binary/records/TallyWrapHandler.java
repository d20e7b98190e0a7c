/*
 * Reads and writes a body of a point followed by a color, held on a Writer node. accept builds
 * that node from the frame in slot 0 and stores it back there, and process writes the cursor and
 * then the count.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.graphics.metafile.core.codec.PointCodec;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Writer;

public class TallyWrapHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] _nodes, BinaryReader _input, LayerState _settings)
    {
        Writer node = new Writer(_nodes[0]);
        // The point goes into the node's cursor and the color into its count. This read order must
        // match the write order in process.
        node.copyCursorInto(PointCodec.readPoint(_input));
        node.setCount(ColorIo.readColor(_input));

        _nodes[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 _node, BinaryWriter _output, Counter _settings)
    {
        Writer node = Conversions.<Writer>castNullable(_node,Writer.class);
        PointCodec.writePoint(_output, node.getCursor());
        ColorIo.writeColor(_output, node.getCount());

    }
}
