/*
 * Decodes an IntNode record by reading one int into the node's second value and then attaching the
 * node as a child of the page table's root.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.nodes.IntNode;
import app.forms.graphics.nodes.Node2;

public class GroupInsertHandler extends RecordHandler {
  @Override
  public void decode(
      ByteReader reader, DocumentLoader document, Node2 node, int parameter) {
    var intNode = Conversions.castNullable(node, IntNode.class);

    // Early exit if the node is not of the expected type
    if (intNode == null) return;

    intNode.setSecondValue(reader.readInt());

    var root = document.getPageTable().getRoot();

    // Insertion happens after the value is set, so the root always receives a populated node.
    root.insertChild(intNode);
  }
}
