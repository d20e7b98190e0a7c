package app.forms.draw.format.impl.fill;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import imaging.internal.core.formats.model.GraphicsState;

public abstract class FillReaderBase extends FrameDecoder {
  protected final void readFillTypes(TypeContext context) {
    byte flags = context.getFactory().readByte();
    if ((flags & 0x01) != 0) {
      decodeRecords(GraphicsState.class, context, new FillTypeReader(), 0);
    }
    if ((flags & 0x02) != 0) {
      decodeRecords(GraphicsState.class, context, new ImageRecordHandler(), 0);
    }
  }
}
