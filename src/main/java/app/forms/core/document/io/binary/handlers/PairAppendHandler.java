/*
 * Decodes a NodeHolder record by reading two numbers, each sized by the document depth, and
 * storing them together as one Position in the holder.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.NodeHolder;
import lib.imaging.vector.core.model.Position;

public class PairAppendHandler extends RecordHandler {
  @Override
  public void decode(
      ByteReader reader, DocumentLoader document, Node2 node, int parameter) {
    var holder = Conversions.castNullable(
        node, NodeHolder.class);

    // Early exit if the node is not of the expected type
    if (holder == null) return;

    // Java evaluates constructor arguments left to right, so the first number read becomes the
    // Position's first coordinate and the second number its second.
    holder.setNode(
        new Position(
            reader.readNumber(document.getDepth()),
            reader.readNumber(document.getDepth())));
  }
}
