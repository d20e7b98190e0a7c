/*
 * Decodes a Vector2 record by reading four numbers, each sized by the document depth, into its
 * start and end coordinates.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Vector2;

public class SettingsHandler extends RecordHandler {
  @Override
  public void decode(
      ByteReader reader, DocumentLoader document, Node2 node, int parameter) {
    var vector = Conversions.castNullable(
        node, Vector2.class);

    // Early exit if the node is not of the expected type
    if (vector == null) return;

    // The stored order is start Y, start X, end X, end Y, and reordering these calls would swap
    // coordinates between fields.
    vector.setStartY(reader.readNumber(document.getDepth()));
    vector.setStartX(reader.readNumber(document.getDepth()));
    vector.setEndX(reader.readNumber(document.getDepth()));
    vector.setEndY(reader.readNumber(document.getDepth()));
  }
}
