/*
 * Reads an image object and dispatches on the type value kept in the ByteSink's size field. Type 0
 * is skipped, type 1 is read as a bitmap and type 2 as image data. A fresh read takes a version
 * and type from the stream. A continuation reuses the given ByteSink and passes its earlier
 * content to the sub-reader.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.imaging.metafiles.emfplus.consts.ImageDataTypes;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.ByteSink;
import app.forms.graphics.vector.format.records.AbstractRecord;
import app.forms.graphics.vector.format.records.MetaRecord;
import app.forms.graphics.vector.format.records.FillRecord;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

public class PictureDataReader {
   private final ByteSink source;
   private final int width;
   private final int height;

   public PictureDataReader(ByteSink source, int width, int height) {
      this.source = source;
      this.width = width;
      this.height = height;
   }

   public final ByteSink read(BinaryReader reader) {
      ByteSink picture = this.source;
      AbstractRecord body = null;
      int dataWidth;
      int dataHeight;
      AbstractRecord image;
      // On a fresh read, both dimensions lose 8 and there is no earlier content. On a
      // continuation, both dimensions take width, so the height argument goes unused.
      if (picture == null) {
         picture = new ByteSink();
         picture.setVersion(ChainBuilder.buildMeta(reader));
         picture.setSize(reader.readInt32());
         dataWidth = this.width - 8;
         dataHeight = this.height - 8;
         image = null;
      } else {
         image = picture.getContent();
         dataHeight = this.width;
         dataWidth = dataHeight;
      }

      switch(picture.getSize()) {
      case 0:
         // Type 0 skips dataWidth bytes and leaves body null, so any earlier content is cleared
         // below.
         reader.getBaseStream().seek(dataWidth, 1);
         break;
      case 1:
         // In the fresh case image is null, so each sub-reader receives a null earlier record.
         body = (new ImageObjectReader((MetaRecord)image, dataWidth, dataHeight)).readBitmap(reader);
         break;
      case 2:
         body = (new ImageReader2((FillRecord)image, dataWidth, dataHeight)).readImageData(reader);
         break;
      default:
         throw new FontException(StringUtils2.concatAll("Unknown image data type: ",
               BitFlags.nameOf(ImageDataTypes.class, picture.getSize())));
      }

      picture.setContent(body);
      return picture;
   }
}
