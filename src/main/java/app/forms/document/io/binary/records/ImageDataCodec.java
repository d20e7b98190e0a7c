/*
 * Reads and writes a record holding a 32-bit count followed by a state block handled by
 * StateCodec. On read, the stream is moved to the record end worked out from the node size, so any
 * bytes the state parser left unread are skipped. On write, a Handler2 item causes only the count
 * to be written, and the counter is set to 2.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.core.io.binary.codec.StateCodec;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.records.ByteRecord;
import app.forms.imaging.records.Handler2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ParamNode;

public class ImageDataCodec extends StateHandler {
    @Override
    public boolean accept(Frame2[] node, BinaryReader reader, LayerState ph) {
        ParamNode n = new ParamNode(node[0]);
        n.setCount(reader.readInt32());
        // The position is taken after the count is read, so the seek below lands at startPos plus
        // len. For example, a size of 60 gives len 48.
        int len = n.getSize() - 12;
        long startPos = reader.getBaseStream().getPosition();
        ByteRecord ls = StateCodec.readState(reader);
        // skip to the end of the record regardless of how much was parsed
        reader.getBaseStream().seek(startPos + len, 0);
        n.setItem(ls);
        node[0] = n;
        return true;
    }

    @Override
    public void process(Frame2 t, BinaryWriter writer, Counter options) {
        ParamNode n = Conversions.castNullable(t, ParamNode.class);
        writer.writeInt32(n.getCount());
        ByteRecord item = n.getItem();
        // For a Handler2 item the count is already written, but the state is not. options.count is
        // set to 2 instead.
        if (Conversions.isInstanceOf(item, Handler2.class)) {
            options.count = 2;
            return;
        }
        StateCodec.writeState(writer, item);
    }
}
