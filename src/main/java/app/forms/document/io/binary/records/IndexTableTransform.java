/*
 * Reads and writes a record holding a rectangle and a list of point groups. The layout is the
 * rectangle, the group count, a summary integer from countPairs, one value per group, and then the
 * groups themselves, so accept and process must keep this order in step.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
public class IndexTableTransform extends StateHandler {
    @Override
    public boolean accept(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final app.forms.core.codec.internal.BaseHolder.LayerState state) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TileMapNode t = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TileMapNode(frame[0]);
        t.drawTo(app.forms.graphics.metafile.core.codec.RectCodec.readRect(reader));
        final int len = reader.readInt32();
        // The summary integer is read and dropped, since the per-group values that follow carry
        // what readPointGroups needs.
        reader.readInt32();
        t.setTiles(app.forms.graphics.metafile.core.codec.PointCodec.readPointGroups(app.forms.graphics.metafile.core.codec.StreamUtils.readInts(len, reader), reader));
        frame[0] = t;
        return true;
    }

    @Override
    public void process(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2 frame, final app.forms.port.system.core.io.BinaryWriter writer, final app.forms.core.codec.internal.BaseHolder.Counter counter) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TileMapNode t = app.forms.core.common.lang.base.types.Conversions.castNullable(frame, BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TileMapNode.class);
        // The rectangle written here comes from getCursor, while accept stores the one it reads
        // through drawTo.
        app.forms.graphics.metafile.core.codec.RectCodec.writeRect(writer, t.getCursor());
        writer.writeInt32(t.getTiles().length);
        writer.writeInt32(app.forms.graphics.metafile.core.codec.StreamUtils.countPairs(t.getTiles()));
        app.forms.graphics.metafile.core.codec.StreamUtils.writePairCounts(writer, t.getTiles());
        app.forms.graphics.metafile.core.codec.PointCodec.writePointGroups(writer, t.getTiles());
    }
}
