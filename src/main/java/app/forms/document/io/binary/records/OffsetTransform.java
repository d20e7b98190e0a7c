/*
 * Serializes a rectangle followed by a counted array of pairs, wrapping the incoming frame in a
 * node that holds both. The count is written from the array length so that accept can pass it to
 * readPairArray and consume that many entries.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
public class OffsetTransform extends StateHandler {

    @Override
    public boolean accept(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final app.forms.core.codec.internal.BaseHolder.LayerState state) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PointListRecord t = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PointListRecord(frame[0]);
        t.setRect(app.forms.graphics.metafile.core.codec.RectCodec.readRect(reader));
        t.setPairs(app.forms.graphics.metafile.core.codec.PairArrays.readPairArray(reader.readInt32(), reader));
        frame[0] = t;
        return true;
    }

    @Override
    public void process(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2 frame, final app.forms.port.system.core.io.BinaryWriter writer, final app.forms.core.codec.internal.BaseHolder.Counter counter) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PointListRecord t = app.forms.core.common.lang.base.types.Conversions.castNullable(frame, BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PointListRecord.class);
        app.forms.graphics.metafile.core.codec.RectCodec.writeRect(writer, t.getRect());
        // The count goes before the pairs because accept reads the count first, and swapping them
        // would misalign every later field.
        writer.writeInt32(t.getPairs().length);
        app.forms.graphics.metafile.core.codec.PairArrays.writePairs(writer, t.getPairs());
    }
}
