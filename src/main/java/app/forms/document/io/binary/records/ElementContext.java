/*
 * Reads and writes a record made of an int32 level followed by a nested record handled by
 * RecordCodec. accept wraps the previous frame in an ItemNode, fills both fields and replaces
 * state[0], and process writes the same two fields in the same order.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.core.io.binary.codec.RecordCodec;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ItemNode;

public class ElementContext extends StateHandler {
  @Override
  public boolean accept(Frame2[] state, BinaryReader reader, LayerState layers) {
    ItemNode node=new ItemNode(state[0]);
    node.setLevel(reader.readInt32());
    // The nested record is decoded only after the level, matching the order process writes them.
    node.setAction(RecordCodec.readRecord(reader));
    state[0]=node;
    return true;
  }
  
  @Override
  public void process(Frame2 blocks, BinaryWriter writer, Counter holder) {
    ItemNode item=Conversions.<ItemNode>castNullable(blocks, ItemNode.class);
    writer.writeInt32(item.getLevel());
    RecordCodec.writeRecord(writer, item.getAction());
  }
}
