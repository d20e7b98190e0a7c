/*
 * Chunk node reporting ChunkId.BGJP that keeps none of its payload. readContents just moves the
 * reader past length bytes so the next chunk begins right after.
 */
package app.docs.formats.djvu.parser.core.chunks;

import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class EmptyBox extends BaseNode {
   public EmptyBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
   }

   @Override
   protected final void readContents(BinaryReader reader) {
      reader.getPosition();
      reader.seek(reader.getPosition() + this.getLength());
   }

   @Override
   public int getType() {
      return ChunkId.BGJP;
   }
}
