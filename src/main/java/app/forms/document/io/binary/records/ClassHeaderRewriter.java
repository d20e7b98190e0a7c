/*
 * Decodes and encodes one fixed-layout record as a Stage frame: bounds, a clip rectangle, position
 * ints, a tuple, a colour, an X offset, four block values, right and bottom, then a trailing
 * block. accept builds the Stage from the previous frame, reads fields in stream order, hands the
 * four values to BlockReader and replaces state[0]. process writes the same fields in the same
 * order but does not reuse stored block values; it recomputes them from the actor data and the
 * output stream's current length.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.core.io.binary.codec.TupleCodec2;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Stage;

public class ClassHeaderRewriter extends StateHandler {
  @Override
  public boolean accept(Frame2[] state, BinaryReader reader, LayerState layers) {
    // Block offsets are relative to the record start, which lies 8 header bytes before the
    // current position.
    long end=reader.getBaseStream().getPosition()-8L;
    Stage node=new Stage(state[0]);
    node.applyTo(RectCodec.readRect(reader));
    node.setClipLeft(reader.readInt32());
    node.setClipTop(reader.readInt32());
    node.setClipRight(reader.readInt32());
    node.setClipBottom(reader.readInt32());
    node.setOffsetY(reader.readInt32());
    node.setLeft(reader.readInt32());
    node.setTop(reader.readInt32());
    node.setChild(TupleCodec2.readTuple(reader));
    node.setPivot(ColorIo.readColor(reader));
    node.setOffsetX(reader.readInt32());
    // These four values are only passed on to BlockReader; they are read here because right and
    // bottom follow them in the stream.
    int len1=reader.readInt32();
    int len2=reader.readInt32();
    int len3=reader.readInt32();
    int len4=reader.readInt32();
    node.setRight(reader.readInt32());
    node.setBottom(reader.readInt32());
    // The block reader needs the record start, the node size, the four values and the X offset
    // read above, so it must run after all fixed fields.
    node.setActor(new BlockReader(end, node.getSize(), len1, len2, len3, len4, node.getOffsetX()).read(reader));
    state[0]=node;
    return true;
  }
  
  @Override
  public void process(Frame2 blocks, BinaryWriter writer, Counter holder) {
    Stage op=Conversions.<Stage>castNullable(blocks, Stage.class);
    RectCodec.writeRect(writer, op.getBounds());
    writer.writeInt32(op.getClipLeft());
    writer.writeInt32(op.getClipTop());
    writer.writeInt32(op.getClipRight());
    writer.writeInt32(op.getClipBottom());
    writer.writeInt32(op.getOffsetY());
    writer.writeInt32(op.getLeft());
    writer.writeInt32(op.getTop());
    TupleCodec2.writeTuple(writer, op.getChild());
    ColorIo.writeColor(writer, op.getPivot());
    writer.writeInt32(op.getOffsetX());
    // Adds the 8 header bytes and the 24 bytes of the six int32 fields still to come, so offsets
    // land where the block data begins; for example, 60 bytes already written gives 92.
    int start=(int)(writer.getBaseStream().getLength()+8L+24L);
    // One-element arrays act as out parameters that computeOffsets fills.
    int[] len1={ 0 };
    int[] len2={ 0 };
    int[] len3={ 0 };
    int[] len4={ 0 };
    BlockReader.computeOffsets(start, op.getActor(), len1, len2, len3, len4);
    int val1=len1[0];
    int val2=len2[0];
    int val3=len3[0];
    int val4=len4[0];
    writer.writeInt32(val1);
    writer.writeInt32(val2);
    writer.writeInt32(val3);
    writer.writeInt32(val4);
    writer.writeInt32(op.getRight());
    writer.writeInt32(op.getBottom());
    // Only the first and third computed values are passed to the block writer.
    BlockReader.write(writer, op.getActor(), val1, val3);
  }
}
