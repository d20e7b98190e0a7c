/*
 * Reads one flag byte and acts on its low two bits, each on its own: bit 0x01 hands the stream to
 * a FillTypeReader through decode against GraphicsState, then bit 0x02 hands it to a
 * NullArgumentException instance the same way, so when both are set the fill types are read first.
 */
package app.forms.draw.format.impl.fill;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import imaging.internal.core.formats.model.GraphicsState;
import app.forms.document.format.reader.handlers.NullArgumentException;

public abstract class FillReaderBase extends FrameDecoder {
  protected final void readFillTypes(TypeContext context) {
    byte flags = context.getFactory().readByte();
    if ((flags & 0x01) != 0) {
      decode(GraphicsState.class, context, new FillTypeReader(), 0);
    }
    if ((flags & 0x02) != 0) {
      decode(GraphicsState.class, context, new NullArgumentException(), 0);
    }
  }
}
