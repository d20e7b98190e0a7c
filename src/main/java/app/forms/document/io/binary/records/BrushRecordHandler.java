/*
 * Reads and writes a record holding one rectangle as an ImageNode. accept passes the parsed
 * rectangle to a new node, and process writes the node's overlay rectangle back with the same
 * RectCodec layout.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.RectCodec;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ImageNode;

public class BrushRecordHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] parent, BinaryReader reader, LayerState state) {
        // The new node takes the current parent. Storing it in parent[0] afterwards hands it back
        // to the caller as the current node.
        ImageNode imageNode = new ImageNode(parent[0]);
        var rect = RectCodec.readRect(reader);
        imageNode.copyOverlayTo(rect);

        parent[0] = imageNode;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter count) {
        var image = Conversions.castNullable(frame, ImageNode.class);
        RectCodec.writeRect(writer, image.getOverlay());
    }
}
