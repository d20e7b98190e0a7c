/*
 * Reads and writes a ViewNode record whose payload is one rectangle. accept hands the rectangle to
 * the node's accept method, and process writes back whatever getCounter returns. For the record to
 * come back unchanged, getCounter has to return what accept stored.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ViewNode;

public class ViewNodeAdapter extends StateHandler {
    @Override
    public boolean accept(Frame2[] frames, BinaryReader reader, LayerState state) {
        ViewNode node = new ViewNode(frames[0]);
        node.accept(RectCodec.readRect(reader));
        // The new node reaches the caller through the array slot.
        frames[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter counter) {
        ViewNode node = Conversions.castNullable(frame, ViewNode.class);
        RectCodec.writeRect(writer, node.getCounter());
    }
}
