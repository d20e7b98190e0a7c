/*
 * Reads a record's two integers into a node and skips its body, but writes nothing back.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
public class VersionSetTransform extends StateHandler {

    @Override
    public boolean accept(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final app.forms.core.codec.internal.BaseHolder.LayerState state) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ViewerPreferences vn = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ViewerPreferences(frame[0]);
        vn.setSize4(reader.readInt32());
        vn.setFlags(reader.readInt32());
        // The body bytes are read only to move the reader forward, and their length comes from the
        // node rather than from the stream.
        reader.readBytes(vn.getBodyLength());
        frame[0] = vn;
        return true;
    }

    @Override
    public void process(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2 frame, final app.forms.port.system.core.io.BinaryWriter writer, final app.forms.core.codec.internal.BaseHolder.Counter counter) {
        // No fields are emitted here; only the counter's count is set, to 2.
        counter.count = 2;
    }
}
