package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.metafile.io.codec.binary.IntByteReader;
import app.forms.metafile.io.codec.binary.IntByteWriter;
import app.forms.metafile.io.codec.options.ReadOptions;
import app.forms.metafile.io.codec.options.WriteOptions;
import app.forms.metafile.io.codec.util.TypeUtil;
import app.forms.metafile.nodes.DataNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class ColorMatrixCodec extends StateHandler {
    @Override
    public boolean read(Frame2[] node, IntByteReader reader, ReadOptions ph) {
        DataNode n = new DataNode(node[0]);
        n.setTag(reader.readInt32());
        n.setLength(reader.readInt32());
        n.setData(reader.readBytes(n.getLength()));
        node[0] = n;
        return true;
    }

    @Override
    public void process(Frame2 t, IntByteWriter writer, WriteOptions options) {
        DataNode n = TypeUtil.castNullable(t, DataNode.class);
        writer.writeInt32(n.getTag());
        writer.writeInt32(n.getLength());
        writer.writeBytes(n.getData());
    }
}
