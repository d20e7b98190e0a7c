/*
 * Reads and writes a record of two int32 values, X then Y, as an Offset frame. accept builds the
 * Offset from the previous frame and replaces state[0], and process writes both values in the same
 * order.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Offset;

public class TypeIdRewriter extends StateHandler {
  @Override
  public boolean accept(Frame2[] state, BinaryReader reader, LayerState layers) {
    // X must be read before Y to mirror the order process writes them.
    Offset node=new Offset(state[0]);
    node.setOffsetX(reader.readInt32());
    node.setOffsetY(reader.readInt32());
    state[0]=node;
    return true;
  }
  
  @Override
  public void process(Frame2 blocks, BinaryWriter writer, Counter holder) {
    Offset offset=Conversions.<Offset>castNullable(blocks, Offset.class);
    writer.writeInt32(offset.getOffsetX());
    writer.writeInt32(offset.getOffsetY());
  }
}
