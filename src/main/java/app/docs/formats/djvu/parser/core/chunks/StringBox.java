/*
 * Chunk node reporting ChunkId.INCL whose whole payload is read as a string and exposed through
 * getValue. ContainerBox.getStringChildren collects nodes of this type.
 */
package app.docs.formats.djvu.parser.core.chunks;

import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class StringBox extends BaseNode {
   private String value;

   StringBox() {
   }

   public StringBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
   }

   public String getValue() {
      // Stays null until readContents has run.
      return this.value;
   }

   @Override
   protected final void readContents(BinaryReader reader) {
      // Reading length characters consumes the payload, so no separate seek is needed to reach the
      // next chunk.
      this.value = reader.readString(this.getLength());
   }

   @Override
   public int getType() {
      return ChunkId.INCL;
   }
}
