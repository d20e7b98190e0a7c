/*
 * Chunk node reporting ChunkId.WMRM that keeps the offset where its payload begins rather than the
 * payload bytes, then skips length bytes.
 */
package app.docs.formats.djvu.parser.core.chunks;

import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class LongValueBox extends BaseNode {
   private long value;

   public LongValueBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
   }

   @Override
   protected final void readContents(BinaryReader reader) {
      // For example, a payload at offset 200 with length 10 stores 200 and leaves the reader at
      // 210.
      this.value = reader.getPosition();
      reader.seek(reader.getPosition() + this.getLength());
   }

   @Override
   public int getType() {
      return ChunkId.WMRM;
   }
}
