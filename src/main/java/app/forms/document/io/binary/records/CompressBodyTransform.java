/*
 * Reads and writes a record made of a length, a second integer and a block body, wrapping the
 * incoming frame in a node. process encodes the block into memory first, so the length it writes
 * matches the payload that follows.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.runtime.platform.io.ByteArraySource;

public class CompressBodyTransform extends StateHandler {

    @Override
    public boolean accept(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final app.forms.core.codec.internal.BaseHolder.LayerState state) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset cn = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset(frame[0]);
        // The length is stored first because readBlock takes it back as the number of bytes to
        // consume.
        cn.setRawOffset(reader.readInt32());
        cn.setZone(reader.readInt32());
        cn.setWriter(app.forms.engine.core.io.binary.codec.BlockCodec.readBlock(reader, cn.getRawOffset()));
        frame[0] = cn;
        return true;
    }

    @Override
    public void process(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2 frame, final app.forms.port.system.core.io.BinaryWriter writer, final app.forms.core.codec.internal.BaseHolder.Counter counter) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset cn = app.forms.core.common.lang.base.types.Conversions.castNullable(frame, BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset.class);
        byte[] bytes = null;
        // With no blocks, the stored length is written unchanged and no body follows.
        if (cn.getWriter() != null && cn.getWriter().getBlocks() != null && cn.getWriter().getBlocks().length > 0) {
            final app.forms.runtime.platform.io.ByteArraySource baos = new app.forms.runtime.platform.io.ByteArraySource();
            try {
                final app.forms.port.system.core.io.BinaryWriter bw = new app.forms.port.system.core.io.BinaryWriter(baos);
                try {
                    app.forms.engine.core.io.binary.codec.BlockCodec.writeBlock(bw, cn.getWriter());
                    bw.flush();
                    bytes = baos.toByteArray();
                } finally {
                    // The writer is disposed before its buffer, and in finally blocks, so a failed
                    // encode still releases both.
                    bw.dispose();
                }
            } finally {
                baos.dispose();
            }
            // For a 40-byte encoding this writes 40, then the second integer, then those 40 bytes.
            cn.setRawOffset(bytes.length);
        }
        writer.writeInt32(cn.getRawOffset());
        writer.writeInt32(cn.getZone());
        if (bytes != null)
            writer.write(bytes, 0, bytes.length);
    }
}
