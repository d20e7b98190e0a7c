/*
 * Chunk node reporting ChunkId.BG44 that defers parsing. readContents only records where the
 * payload starts and skips it. getChild later reads that stored range through readAt into a
 * TextureSize and caches the result.
 */
package app.docs.formats.djvu.parser.core.chunks;

import app.forms.core.engine.common.TypeNames.TextureSize;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class LazyBox extends BaseNode {
   private long start;
   private TextureSize cached;

   public LazyBox() {
   }

   LazyBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
   }

   // parses the stored range; a parse failure yields null
   private TextureSize loadChild() {
      // Without a reader there is nothing to reparse, so getChild gets null.
      if (this.getReader() == null) {
         return null;
      } else {
         TextureSize result = null;
         BinaryReader ms = this.getReader().readAt(this.start, this.getLength());

         try {
            try {
               TextureSize sp = new TextureSize();
               sp.readChunk(ms);
               result = sp;
            } catch (RuntimeException e) {
            }
         } finally {
            // The slice from readAt is closed whether or not parsing succeeded.
            if (ms != null) {
               ms.close();
            }

         }

         return result;
      }
   }

   /**
    * Parses the same stored range into the caller's object and returns it without touching the
    * cache. Unlike loadChild, a RuntimeException propagates to the caller.
    */
   public TextureSize setChild(TextureSize value) {
      BinaryReader ms = this.getReader().readAt(this.start, this.getLength());

      try {
         value.readChunk(ms);
      } finally {
         if (ms != null) {
            ms.close();
         }

      }

      return value;
   }

   public TextureSize getChild() {
      // A null from loadChild is not stored as a result, so a failed or reader-less load is tried
      // again on the next getChild call.
      if (this.cached == null) {
         this.cached = this.loadChild();
      }

      return this.cached;
   }

   @Override
   protected final void readContents(BinaryReader reader) {
      // The offset must be recorded before seeking, because readAt later needs the payload's own
      // start.
      this.start = reader.getPosition();
      reader.seek(reader.getPosition() + this.getLength());
   }

   @Override
   public int getType() {
      return ChunkId.BG44;
   }
}
