/*
 * Adds a Wrapper layer around the node in slots[0] without reading or writing any bytes. process
 * is empty, so the record has no payload in either direction.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Wrapper;

public class WrapRewriter extends StateHandler {

    @Override
    public boolean accept(Frame2[] slots, BinaryReader reader, LayerState ctx) {
        // The existing node is passed to the Wrapper constructor, and the wrapper then takes its
        // place in the slot.
        slots[0] = new Wrapper(slots[0]);
        return true;
    }

    @Override
    public void process(Frame2 object, BinaryWriter writer, 
			Counter offsets) {
    }
}
