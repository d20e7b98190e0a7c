/*
 * Abstract base for handlers that each decode one binary record into a given node.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.graphics.nodes.Node2;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;

public abstract class RecordHandler
{
  /**
   * No implementation here, so how many bytes are read and how target changes is up to each
   * subclass.
   */
  public abstract void decode(ByteReader reader, DocumentLoader loader, Node2 target, int recordSize);
}
