/*
 * Maps a record holding a single int32 value to a ValueNode. accept builds the node from the
 * previous frame and replaces state[0], and process writes the value back.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ValueNode;

public class MethodRefRewriter3 extends StateHandler {
  @Override
  public boolean accept(Frame2[] state, BinaryReader reader, LayerState layers) {
    // The new node is built from the previous frame before the value is set.
    ValueNode node=new ValueNode(state[0]);
    node.setValue(reader.readInt32());
    state[0]=node;
    return true;
  }
  
  @Override
  public void process(Frame2 blocks, BinaryWriter writer, Counter holder) {
    ValueNode item=Conversions.<ValueNode>castNullable(blocks, ValueNode.class);
    writer.writeInt32(item.getValue());
  }
}
