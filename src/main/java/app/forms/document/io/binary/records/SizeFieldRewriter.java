/*
 * Reads a record of bounds and a length-prefixed byte run into a SimpleNode, discarding the bytes.
 * accept replaces state[0] with the node.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.graphics.metafile.core.codec.RectCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.SimpleNode;

public class SizeFieldRewriter extends StateHandler {
  @Override
  public boolean accept(Frame2[] state, BinaryReader reader, LayerState layers) {
    SimpleNode node=new SimpleNode(state[0]);
    node.applyVisitState(RectCodec.readRect(reader));
    int size=reader.readInt32();
    // A zero or negative size skips nothing; otherwise the bytes are read only to advance past
    // them.
    if (size>0)
      reader.readBytes(size);
    state[0]=node;
    return true;
  }
}
