/*
 * Reads and writes a Spring record whose only payload is one value handled through ColorIo and
 * stored as the node's stiffness. accept wraps the incoming frame in a new Spring and puts it back
 * in the array, and process writes the value back out.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Spring;

public class PdfWriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] frames, BinaryReader reader, LayerState state) {
        Spring node = new Spring(frames[0]);
        node.setStiffness(ColorIo.readColor(reader));
        // Replacing frames[0] is how the new node reaches the caller.
        frames[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter counter) {
        Spring node = Conversions.castNullable(frame, Spring.class);
        ColorIo.writeColor(writer, node.getStiffness());
    }
}
