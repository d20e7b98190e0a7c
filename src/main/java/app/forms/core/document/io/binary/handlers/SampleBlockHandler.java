/*
 * Decodes a BinaryBlock record made of a short entry count, two padding bytes, then that many
 * positions followed by one data byte per entry. The results become the block's children and data.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.graphics.nodes.BinaryBlock;
import app.forms.graphics.nodes.Node2;
import lib.imaging.vector.core.model.Position;

public class SampleBlockHandler extends RecordHandler {
  @Override
  public void decode(
      ByteReader reader, DocumentLoader document, Node2 node, int parameter) {
    var block = Conversions.castNullable(node, BinaryBlock.class);

    // Early exit if the node is not of the expected type
    if (block == null) return;

    var currentPosition = reader.readShort();

    // Two numbers plus one data byte per entry.
    var recordSize = (short) (document.getDepth() == 16 ? (2 * 2) + 1 : (4 * 2) + 1);

    // Skipping padding.
    reader.getStream().seek(2, 1);

    if (currentPosition < 0) {
      currentPosition = 0;
    }
    // The count is clamped to the whole records that remain; at depth 16 a record is 5 bytes, so
    // 23 remaining bytes allow at most 4 entries even if more are stored.
    if (currentPosition > (reader.remaining() / recordSize)) {
      currentPosition = (short) (reader.remaining() / recordSize);
    }

    var positions = (Position[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Position.class), currentPosition));
    var data = new byte[currentPosition];

    for (short index = 0; index < currentPosition; index++) {
      positions[index] =
          new Position(reader.readNumber(document.getDepth()), reader.readNumber(document.getDepth()));
    }

    // All positions precede all data bytes in the stream, so the two loops must run in this order.
    for (var index = 0; index < currentPosition; index++) {
      data[index] = reader.readByte();
    }

    block.setChildren(positions);
    block.setData(data);
  }
}
