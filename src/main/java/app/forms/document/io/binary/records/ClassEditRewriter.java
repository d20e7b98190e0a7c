package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.core.io.binary.codec.BlockCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.runtime.platform.io.ByteArraySource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IndexedPaint;

/**
 * This is the codec that reads and writes an {@link IndexedPaint} frame node.
 * <p>
 * Binary layout:
 * <ul>
 * <li>Rectangle bounds
 * <li>Int32 data size (length of the encoded block)
 * <li>n bytes: encoded block
 * </ul>
 * </p>
 */
public class ClassEditRewriter extends StateHandler
{
    /**
     * The Int32 size must come before the block, because it is passed to readBlock as the block
     * length.
     */
    @Override
    public boolean accept(Frame2[] node, BinaryReader r, LayerState hint)
    {
        IndexedPaint pn = new IndexedPaint(node[0]);
        pn.applyPaintState(RectCodec.readRect(r));
        pn.setIndex(r.readInt32());
        pn.setIndexSource(BlockCodec.readBlock(r, pn.getIndex()));
        node[0] = pn;

        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter w, Counter hints)
    {
        IndexedPaint pn = Conversions.castNullable(node, IndexedPaint.class);

        // The block is encoded into memory first, because its byte length has to be written ahead
        // of it.
        ByteArraySource building = new ByteArraySource();

        byte[] data;

        // Encode the block first so its size can be written ahead of it.
        try
        {
            BinaryWriter pngW = new BinaryWriter(building);
            try
            {
                BlockCodec.writeBlock(pngW, pn.getIndexSource());
                // The writer is flushed before the bytes are taken, so buffered output is
                // included.
                pngW.flush();

                // The bytes are captured before both streams are disposed.
                data = building.toByteArray();
            }
            finally
            {
                pngW.dispose();
            }
        }
        finally
        {
            building.dispose();
        }

        // The stored size is replaced with the real encoded length, so the size written always
        // matches the bytes that follow.
        pn.setIndex(data.length);

        RectCodec.writeRect(w, pn.getPaintState());
        w.writeInt32(pn.getIndex());
        w.write(data, 0, data.length);
    }
}
