/*
 * Builds a Frame2 by reading its type and then its size as two 32-bit integers, and its process
 * step only sets the position counter to 2, leaving accept to subclasses.
 */
package lib.imaging.internal.core.formats.common.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public abstract class StateHandler extends StateHandlerBase<Frame2> {
    public static Frame2 createContext(BinaryReader reader) {
        Frame2 frame2 = new Frame2();
        frame2.setType(reader.readInt32());
        frame2.setSize(reader.readInt32());
        return frame2;
    }

    @Override
    public void process(Frame2 item, BinaryWriter writer, Counter positions) {
        positions.count = 2;
    }
}
