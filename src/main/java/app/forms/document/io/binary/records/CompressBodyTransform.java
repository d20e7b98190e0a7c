package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.runtime.platform.io.ByteArraySource;

public class CompressBodyTransform extends StateHandler {

    @Override
    public boolean accept(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final app.forms.core.codec.internal.BaseHolder.LayerState state) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset cn = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset(frame[0]);
        cn.setCompressedSize(reader.readInt32());
        cn.setUncompressedSize(reader.readInt32());
        cn.setBody(app.forms.engine.core.io.binary.codec.BlockCodec.readBlock(reader, cn.getCompressedSize()));
        frame[0] = cn;
        return true;
    }

    @Override
    public void process(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2 frame, final app.forms.port.system.core.io.BinaryWriter writer, final app.forms.core.codec.internal.BaseHolder.Counter counter) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset cn = app.forms.core.common.lang.base.types.Conversions.castNullable(frame, BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TimeZoneOffset.class);
        byte[] bytes = null;
        if (cn.getBody() != null && cn.getBody().getBlocks() != null && cn.getBody().getBlocks().length > 0) {
            final app.forms.runtime.platform.io.ByteArraySource baos = new app.forms.runtime.platform.io.ByteArraySource();
            try {
                final app.forms.port.system.core.io.BinaryWriter bw = new app.forms.port.system.core.io.BinaryWriter(baos);
                try {
                    app.forms.engine.core.io.binary.codec.BlockCodec.writeBlock(bw, cn.getBody());
                    bw.flush();
                    bytes = baos.toByteArray();
                } finally {
                    bw.dispose();
                }
            } finally {
                baos.dispose();
            }
            cn.setCompressedSize(bytes.length);
        }
        writer.writeInt32(cn.getCompressedSize());
        writer.writeInt32(cn.getUncompressedSize());
        if (bytes != null)
            writer.write(bytes, 0, bytes.length);
    }
}
