/*
 * Handles a record whose body starts with a 32-bit size and a 32-bit type identifier. accept
 * chooses a reader by identifier. process builds the body in a memory buffer and then emits the
 * size, type, data and zero padding up to a 4-byte boundary, unless the Counter's count field ends
 * up nonzero.
 */
package app.forms.document.io.binary.records;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntValueBase;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ListNode;

public class DispatchHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] _nodes, BinaryReader _input, LayerState _settings)
    {
        // The size is read before the identifier, and both are handed to whichever reader is
        // chosen.
        int size = _input.readInt32();
        int identifier = _input.readInt32();
        return
            identifier == 0 ? PaddingWriter.adjustPadding(_nodes, _input, size, identifier) :
            (identifier == 0x2B464D45 ? EmfCommentWriter.read(_nodes, _input, size, identifier, _settings) :
            (identifier == 0x43494447 ? RecordDispatcher.parseRecord(_nodes, _input, size, identifier) :
                IntPrefixer.prependInt(_nodes, _input, size, identifier)));
    }

    @Override
    public void process(Frame2 _node, BinaryWriter _output, Counter _settings)
    {
        IntValueBase comment = Conversions.<IntValueBase>castNullable(_node,IntValueBase.class);

        ByteArraySource buffer = new ByteArraySource();
        BinaryWriter bodyWriter = new BinaryWriter(buffer);
        int type;
        try
        {
            // Only the 0x2B464D45 case writes body bytes and clears count. Case 0 writes none and
            // leaves count unchanged. Any other identifier sets count to 2, so nothing is output.
            switch (comment.getDefaultValue())
            {
                case 0:
                    type = 0;
                    break;
                case 0x2B464D45:
                    EmfCommentWriter.write(_node, bodyWriter, _settings);
                    type = Conversions.<ListNode>castNullable(_node,ListNode.class).getDefaultValue();
                    _settings.count = 0;
                    break;
                default:
                    type = 0;
                    _settings.count = 2;
                    break;
            }
        }
        finally
        {
            // The finally block releases the body writer even if writing throws, and the buffer is
            // read only afterwards.
            bodyWriter.dispose();
        }

        if (_settings.count != 0)
        {
            return;
        }


        byte[] data = buffer.toByteArray();
        // Pad the comment data to a 4-byte boundary.
        int pad = data.length % 4;
        if (pad != 0) pad = 4 - pad;

        // The size covers the type field, data and padding. For 10 data bytes, pad is 2 and size
        // is 10 + 2 + 4 = 16.
        _output.writeInt32((data.length + pad + 4));
        _output.writeInt32(type);
        _output.write(data, 0, data.length);
        if (pad != 0) _output.writeBytes(new byte[pad]);

    }
}
