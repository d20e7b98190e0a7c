package app.docs.formats.djvu.parser.core.chunks;

import app.imaging.engine.image.raster.base.TypeNames;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import app.forms.djvu.core.format.streams.ChunkStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class LazyBox extends BaseNode {
   private long start;
   private TypeNames.TextureSize cached;

   public LazyBox() {
   }

   LazyBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
   }

   // parses the stored range; a parse failure yields null
   private TypeNames.TextureSize loadChild() {
      if (this.getReader() == null) {
         return null;
      } else {
         TypeNames.TextureSize result = null;
         ChunkStream ms = this.getReader().readAt(this.start, this.getLength());

         try {
            try {
               TypeNames.TextureSize sp = new TypeNames.TextureSize();
               sp.load(ms);
               result = sp;
            } catch (RuntimeException e) {
            }
         } finally {
            if (ms != null) {
               ms.close();
            }

         }

         return result;
      }
   }

   public TypeNames.TextureSize setChild(TypeNames.TextureSize value) {
      ChunkStream ms = this.getReader().readAt(this.start, this.getLength());

      try {
         value.load(ms);
      } finally {
         if (ms != null) {
            ms.close();
         }

      }

      return value;
   }

   public TypeNames.TextureSize getChild() {
      if (this.cached == null) {
         this.cached = this.loadChild();
      }

      return this.cached;
   }

   @Override
   protected final void readContents(BinaryReader reader) {
      this.start = reader.getPosition();
      reader.seek(reader.getPosition() + this.getLength());
   }

   @Override
   public int getType() {
      return ChunkId.LAZY;
   }
}
