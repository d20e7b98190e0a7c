package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TickNode;

/**
 * The record is a single 32-bit tick count. Writing reads the count from the frame when it is a
 * TickNode, otherwise from a new TickNode built from the frame.
 */
public class ProtoRewriter extends StateHandler {
  @Override
  public boolean accept(Frame2[] state, BinaryReader reader, LayerState layers) {
    TickNode node=new TickNode(state[0]);
    node.setTicks(reader.readInt32());
    state[0]=node;
    return true;
  }
  
  @Override
  public void process(Frame2 blocks, BinaryWriter writer, Counter holder) {
    TickNode item=blocks instanceof TickNode ? (TickNode)blocks : new TickNode(blocks);
    writer.writeInt32(item.getTicks());
  }
}
