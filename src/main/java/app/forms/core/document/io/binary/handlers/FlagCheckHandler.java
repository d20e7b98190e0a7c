/*
 * Decodes a Leaf record by skipping four bytes and then reading two numbers, each sized by the
 * document depth, without keeping them.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.nodes.Leaf;
import app.forms.graphics.nodes.Node2;

public class FlagCheckHandler extends RecordHandler {
  @Override
  public void decode(
      ByteReader reader, DocumentLoader document, Node2 node, int parameter) {
    var leaf = Conversions.castNullable(node, Leaf.class);

    // Early exit if the node is not of the expected type
    if (leaf == null) return;

    // The reads below only move the stream forward, so the next record starts at the right offset.
    reader.getStream().seek(4, 1);
    reader.readNumber(document.getDepth());
    reader.readNumber(document.getDepth());
  }
}
