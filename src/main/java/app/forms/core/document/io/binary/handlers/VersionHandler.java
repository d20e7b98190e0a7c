/*
 * Reads the document version from an EmptyTagE record and passes it on to the loader, its page
 * table and its open pages.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.nodes.EmptyTagE;
import app.forms.graphics.nodes.Node2;

public class VersionHandler extends RecordHandler {
  @Override
  public void decode(
      ByteReader reader, DocumentLoader document, Node2 node, int parameter) {
    var tag = Conversions.castNullable(node, EmptyTagE.class);

    // Early exit if the node is not of the expected type
    if (tag == null) return;

    document.setVersion(reader.readShort());
    // Below version 600 numbers are 16-bit, otherwise 32-bit. Each handler here passes this depth
    // when reading numbers, so it sets the width of all later reads.
    document.setDepth(document.getVersion() < 600 ? 16 : 32);
    document.getVersion();
    document.getPageTable().setVersion(document.getVersion());
    document.getOpenPages().registerForVersion(document.getVersion());
  }
}
