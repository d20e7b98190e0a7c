/*
 * Skips a record's body when reading and writes no bytes when writing.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class SeekHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] _nodes, BinaryReader _input, LayerState _settings)
    {
        // Skip the record body; the 8-byte header has already been read.
        int size = _nodes[0].getSize();
        // A size under 8 would give a negative skip and move the stream backwards, so it is
        // rejected. A size of 20 skips 12 bytes.
        if (size < 8)
        {
            throw new IllegalArgumentException("Invalid record size: " + size);
        }
        int skip = size - 8;
        _input.getBaseStream().setPosition(_input.getBaseStream().getPosition() + skip);
        return true;
    }

    @Override
    public void process(Frame2 _node, BinaryWriter _output, Counter _settings)
    {
        // Sets count to 2, the same value DispatchHandler's default case sets before returning
        // without output.
        _settings.count = 2;
    }
}
