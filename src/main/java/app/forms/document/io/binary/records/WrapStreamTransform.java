/*
 * Wraps the current frame in a node without reading any bytes, and writes nothing on output.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
public class WrapStreamTransform extends StateHandler {
    @Override
    public boolean accept(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final app.forms.core.codec.internal.BaseHolder.LayerState state) {
        // Returning true consumes no input, so the stream position is left unchanged.
        frame[0] = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Bridge(frame[0]);
        return true;
    }

    @Override
    public void process(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2 frame, final app.forms.port.system.core.io.BinaryWriter writer, final app.forms.core.codec.internal.BaseHolder.Counter counter) {
    }
}
