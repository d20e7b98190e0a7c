/*
 * Chunk node reporting ChunkId.TH44 that records where its payload starts and moves the reader
 * past it. Its release step checks the extension field before deferring to the base release.
 */
package app.docs.formats.djvu.parser.core.chunks;

import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;
import app.forms.imaging.djvu.StubAdapter;

public class OffsetBox extends BaseNode {
   private long start;
   private StubAdapter extension;

   public OffsetBox() {
   }

   public OffsetBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
   }

   @Override
   protected final void readContents(BinaryReader reader) {
      // For example, a payload at 64 with length 30 stores 64 and leaves the reader at 94.
      this.start = reader.getPosition();
      reader.seek(reader.getPosition() + this.getLength());
   }

   @Override
   public int getType() {
      return ChunkId.TH44;
   }

   @Override
   protected final void onRelease() {
      // When extension is set, this throws a NullPointerException and super.onRelease is not
      // reached. Otherwise release goes straight to the base class.
      if (this.extension != null) {
         throw null;
      } else {
         super.onRelease();
      }
   }
}
