/*
 * Reads and writes a record of bounds, four int32 fields and a trailing block whose length is the
 * size field. Writing re-encodes the block into memory first, so the size field it writes matches
 * the block bytes that follow.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.core.io.binary.codec.BlockCodec;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.graphics.metafile.core.codec.RectCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PathStyle;
import app.forms.runtime.platform.io.ByteArraySource;

public class MethodTableRewriter extends StateHandler {
  @Override
  public boolean accept(Frame2[] state, BinaryReader reader, LayerState layers) {
    PathStyle node=new PathStyle(state[0]);
    node.setBounds(RectCodec.readRect(reader));
    node.setSize(reader.readInt32());
    node.setWidth(reader.readInt32());
    node.setHeight(reader.readInt32());
    node.setStyle(reader.readInt32());
    // The size read above tells the block codec how many bytes belong to the block.
    node.setBlock(BlockCodec.readBlock(reader, node.getSize()));
    state[0]=node;
    return true;
  }
  
  @Override
  public void process(Frame2 blocks, BinaryWriter writer, Counter holder) {
    // The copy receives the recomputed size, so setSize below is applied to this copy rather than
    // the passed frame.
    PathStyle node=new PathStyle(blocks);
    PathStyle item=(PathStyle)blocks;
    node.setBounds(item.getBounds());
    node.setSize(item.getSize());
    node.setWidth(item.getWidth());
    node.setHeight(item.getHeight());
    node.setStyle(item.getStyle());
    node.setBlock(item.getBlock());
    // The block is encoded into a memory buffer first because the size field precedes the block
    // and needs its byte length.
    ByteArraySource src=new ByteArraySource();
    byte[] buf;
    try {
      BinaryWriter writer1=new BinaryWriter(src);
      try {
        BlockCodec.writeBlock(writer1, node.getBlock());
        writer1.flush();
        buf=src.toByteArray();
      } finally {
        writer1.dispose();
      } 
    } finally {
      src.dispose();
    } 
    // the size field holds the encoded block's byte length
    node.setSize(buf.length);
    RectCodec.writeRect(writer, node.getBounds());
    writer.writeInt32(node.getSize());
    writer.writeInt32(node.getWidth());
    writer.writeInt32(node.getHeight());
    writer.writeInt32(node.getStyle());
    writer.write(buf, 0, buf.length);
  }
}
