/*
 * Round-trips a record whose only content is one color value. accept wraps the current frame in a
 * node and stores the color read by ColorIo, and process writes that stored value back with the
 * matching ColorIo writer.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
public class HeaderLinkTransform extends StateHandler {

    @Override
    public boolean accept(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2[] frame, final app.forms.port.system.core.io.BinaryReader reader, final app.forms.core.codec.internal.BaseHolder.LayerState state) {
        final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Layer layer = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Layer(frame[0]);
        layer.setIndex(app.forms.graphics.metafile.core.codec.ColorIo.readColor(reader));
        // The new node replaces the caller's frame through the one-element array, which is how the
        // result is handed back.
        frame[0] = layer;
        return true;
    }

    @Override
    public void process(final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2 frame, final app.forms.port.system.core.io.BinaryWriter writer, final app.forms.core.codec.internal.BaseHolder.Counter counter) {
        app.forms.graphics.metafile.core.codec.ColorIo.writeColor(writer, app.forms.core.common.lang.base.types.Conversions.castNullable(frame, BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Layer.class).getIndex());
    }
}
