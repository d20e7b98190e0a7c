package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.metafile.io.codec.binary.IntByteReader;
import app.forms.metafile.io.codec.binary.IntByteWriter;
import app.forms.metafile.io.codec.options.ReadOptions;
import app.forms.metafile.io.codec.options.WriteOptions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TextBlock;

public class BlendCodec extends StateHandler {
    @Override
    public boolean read(Frame2[] node, IntByteReader reader, ReadOptions ph) {
        TextBlock n = new TextBlock(node[0]);
        n.setSize5(reader.readInt32());
        n.setOffset(reader.readInt32());
        n.setLength(reader.readInt32());
        int len = n.getOffset() + n.getLength();
        if (len > 0) {
            n.setSource(reader.readBytes(len));
        }
        node[0] = n;
        return true;
    }

    @Override
    public void process(Frame2 t, IntByteWriter writer, WriteOptions options) {
        options.count = 2;
    }
}
