/*
 * Reads and writes a stroke style body: a rectangle, a 32-bit cap, float width and miter limit,
 * and then a dash pattern handled by CharArrayRecord. Both methods use the same field order, so a
 * change to one must be mirrored in the other.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.engine.core.io.binary.codec.CharArrayRecord;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.StrokeStyle;

public class LargeBoxHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] _nodes, BinaryReader _input, LayerState _settings)
    {
        // Start of the record, just before its 8-byte header.
        long recordStart = _input.getBaseStream().getPosition() - 8;
        StrokeStyle style = new StrokeStyle(_nodes[0]);
        style.applyState(RectCodec.readRect(_input));
        style.setStrokeCap(_input.readInt32());
        style.setStrokeWidth(_input.readFloat());
        style.setMiterLimit(_input.readFloat());
        // The dash pattern reader is given the record's start offset, which is why the position
        // was captured before any body field was read.
        style.setDashPattern(new CharArrayRecord(recordStart, 1).readBody(_input));

        _nodes[0] = style;
        return true;
    }

    @Override
    public void process(Frame2 _node, BinaryWriter _output, Counter _settings)
    {
        // Mirrors accept: the writer is assumed to sit just past an 8-byte header already written
        // for this record.
        long recordStart = _output.getBaseStream().getPosition() - 8;
        StrokeStyle style = Conversions.<StrokeStyle>castNullable(_node,StrokeStyle.class);
        RectCodec.writeRect(_output, style.getPathState());
        _output.writeInt32(style.getStrokeCap());
        _output.writeFloat(style.getStrokeWidth());
        _output.writeFloat(style.getMiterLimit());
        new CharArrayRecord(recordStart, 1).writeBody(_output, style.getDashPattern());

    }
}
