/*
 * Parses, renders and writes a record made of two short origin values followed by a
 * device-independent bitmap. read fills the fields, and getDataSize and write reproduce that same
 * layout. render registers the bitmap as a texture brush on the canvas before the base rendering
 * runs.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.io.IOException;

abstract class AbstractHeaderRecord extends AbstractRecord2 {
   private BmpImage bitmap;
   private short xOrigin;
   private short yOrigin;

   @Override
   public final void read(byte[] data, int offset, int length) throws SyncException, IOException {
      int start = offset;
      this.xOrigin = EmfMetafileReader.readShort(data, offset);
      offset += 2;
      this.yOrigin = EmfMetafileReader.readShort(data, offset);
      offset += 2;
      this.bitmap = new BmpImage();
      // The bitmap gets everything left in the record after the 4 origin bytes; for example, a
      // length of 100 leaves 96 bytes for the bitmap.
      this.bitmap.loadDib(data, offset, length - (offset - start), false);
   }

   @Override
   public final void render(RenderContext canvas, WmfImage image, int index) throws SyncException {
      canvas.addObject(new TextureBrush(this.bitmap.image));
      super.render(canvas, image, index);
   }

   @Override
   protected final int getDataSize() {
      return 4 + this.bitmap.getSize();
   }

   @Override
   protected Object clone() {
      AbstractHeaderRecord copy;
      try {
         // Reflective creation needs a no-argument constructor in the concrete subclass, and any
         // failure is rethrown as XmpException.
         copy = (AbstractHeaderRecord)this.getClass().newInstance();
      } catch (Exception e) {
         throw new XmpException(e.getMessage());
      }

      copy.xOrigin = this.xOrigin;
      copy.yOrigin = this.yOrigin;
      // The copy refers to the same bitmap object, not a duplicate of it.
      copy.bitmap = this.bitmap;
      return copy;
   }

   @Override
   public final int write(byte[] data, int offset) {
      EmfMetafileReader.putShort(data, offset, this.xOrigin);
      offset += 2;
      EmfMetafileReader.putShort(data, offset, this.yOrigin);
      return this.bitmap.copyTo(data, offset + 2);
   }
}
