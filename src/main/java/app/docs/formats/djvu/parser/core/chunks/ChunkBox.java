/*
 * Chunk node built on CursorNode that hands its reader, parent and document context straight to
 * the superclass and reports ChunkId.ANTZ as its type.
 */
package app.docs.formats.djvu.parser.core.chunks;

import app.lib.core.document.runtime.system.nodes.CursorNode;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class ChunkBox extends CursorNode {
   public ChunkBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
   }

   @Override
   public int getType() {
      return ChunkId.ANTZ;
   }
}
