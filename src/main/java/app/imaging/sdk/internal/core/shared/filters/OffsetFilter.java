/*
 * Base class for document tree nodes whose contents are not parsed on read: readContents stores
 * the reader position in start2, then seeks getLength() bytes ahead, so the next node is read from
 * just past this node's data.
 */
package app.imaging.sdk.internal.core.shared.filters;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import app.forms.imaging.djvu.DjvuDocument;

public abstract class OffsetFilter extends BaseNode {
   private long start2;
   private boolean initialized = false;

   public OffsetFilter(BinaryReader reader, BaseNode parent, DjvuDocument document) {
      super(reader, parent, document);
   }

   // Remembers where the contents start and skips over them.
   @Override
   protected final void readContents(BinaryReader reader) {
      this.start2 = reader.getPosition();
      reader.seek(reader.getPosition() + this.getLength());
   }
}
