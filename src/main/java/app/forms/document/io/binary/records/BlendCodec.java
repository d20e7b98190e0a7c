/*
 * Reads a record body of three 32-bit integers (size, offset, length), then offset plus length raw
 * bytes, and puts a TextBlock built from them back into node[0]. Writing emits no bytes and only
 * sets the counter to 2.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TextBlock;

public class BlendCodec extends StateHandler {
    @Override
    public boolean accept(Frame2[] node, BinaryReader reader, LayerState ph) {
        TextBlock n = new TextBlock(node[0]);
        n.setSize(reader.readInt32());
        n.setOffset(reader.readInt32());
        n.setLength(reader.readInt32());
        // The number of bytes read is the sum of offset and length, so offset 4 and length 10 read
        // 14 bytes. A sum of zero or less reads nothing and leaves the source unset.
        int len = n.getOffset() + n.getLength();
        if (len > 0) {
            n.setSource(reader.readBytes(len));
        }
        node[0] = n;
        return true;
    }

    @Override
    public void process(Frame2 t, BinaryWriter writer, Counter options) {
        options.count = 2;
    }
}
