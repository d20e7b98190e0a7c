/*
 * Reads and writes a device-independent bitmap made of a header, an optional palette and pixel
 * bytes, and attaches the decoded header to a Texture as its source record. readBitmap chooses an
 * ExtendedRecord or a ShortRange header from the leading size field, derives the pixel byte count
 * from that header, and takes the rest of the record as palette, reading palette before pixels.
 * writeBitmap emits the same layout in the same order from whichever header type the texture
 * holds. Each derived length passes through checkByteCount before it is used as an int.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import static app.forms.common.runtime.interop.system.core.MathUtils.absInt;
import static app.forms.common.runtime.interop.system.core.MathUtils.absShort;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.lib.core.imaging.graphics.internal.bitmap.FontTableWriter;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.AbstractBaseRecord;
import app.forms.core.records.ExtendedRecord;
import app.forms.core.records.ShortRange;
import app.forms.core.records.Texture;

/**
 * Shared codec helpers for WMF bitmap records.
 */
final class BitmapRecordCodec {
   /**
    * recordSize is doubled (shifted left by one) wherever it is combined with byte positions, so
    * it is counted in 16-bit words. alignment only affects how the palette length is rounded.
    */
   static void readBitmap(final Texture texture, final RecordReader in, final int alignment,
         final long recordSize) {
      final int bisize = in.readInt();
      // Any leading size other than 12 selects the longer ExtendedRecord header, and exactly 12
      // selects the ShortRange header.
      final boolean isBitmap = bisize != 12;
      long nWidth, nWidthBytes;
      int nPlanes, nRemainBytes;
      if (isBitmap) {
         final ExtendedRecord ret = new ExtendedRecord();
         texture.setSource(ret);

         // The size value is kept on the header so writeBitmap can emit it again as the first
         // field.
         ret.setExtra(bisize);
         ret.setWidthB(in.readInt());
         ret.setWidthC(in.readInt());
         ret.setVersion(in.readShort());
         ret.setReserved((short)in.readUInt16());
         // BitmapInfoHeader
         ret.setSizeA(in.readInt());
         ret.setWidthA(in.readInt());
         ret.setSizeB(in.readInt());
         ret.setCodeA(in.readInt());
         ret.setCodeB(in.readInt());
         ret.setCodeC(in.readInt());

         // calculate nRemainBytes
         final ExtendedRecord bi = Conversions.castNullable(texture.getSource(), ExtendedRecord.class);
         // The byte limit for the pixel data is the current position plus the record length in
         // bytes, minus the stream length.
         final long available = in.getPosition() + (recordSize << 1) - in.getStreamLength();
         switch (bi.getSizeA()) {
            case 0:
            case 3:
            case 11:
               // For these three sizeA values the byte count comes from the dimensions. widthB
               // times version times reserved gives bits per row, the row is padded up to a
               // multiple of 32 bits, and that is turned into bytes. Example: 10 by 1 by 24 gives
               // 240 bits, padded to 256, which is 32 bytes per row, and with widthC of -5 the
               // absolute value gives 160 bytes. The long cast keeps the product from overflowing
               // int.
               nWidth = (long) bi.getWidthB() * bi.getVersion() * bi.getReserved();
               nWidthBytes = ((nWidth + 31) & ~31L) >> 3;
               nRemainBytes = checkByteCount(nWidthBytes * absInt(bi.getWidthC()), available);
               break;

            default:
               // Other sizeA values take the byte count directly from widthA.
               nRemainBytes = checkByteCount(bi.getWidthA(), available);
               break;
         }

         // This runs after the byte count is fixed, so resetting sizeA to 0 changes what is stored
         // and later written, not how many bytes are read.
         if ((ret.getReserved() >= 24) && (ret.getSizeA() == 3)) {
            bi.setSizeA(0);
         }
      } else {
         // BitmapCoreHeader
         final ShortRange ret = new ShortRange();
         texture.setSource(ret);

         ret.setExtra(bisize);
         ret.setStart(in.readShort());
         ret.setEnd(in.readShort());
         ret.setVersion(in.readShort());
         ret.setReserved((short)in.readUInt16());

         // calculate nRemainBytes
         final ShortRange bi = Conversions.castNullable(texture.getSource(), ShortRange.class);
         final long available = in.getPosition() + (recordSize << 1) - in.getStreamLength();
         // Same padded-row calculation, with start as the row width and the absolute value of end
         // as the row count.
         nWidth = (long) bi.getStart() * bi.getVersion() * bi.getReserved();
         nWidthBytes = ((nWidth + 31) & ~31L) >> 3;
         nRemainBytes = checkByteCount(nWidthBytes * absShort(bi.getEnd()), available);
      }
      // Compute size of palette
      nPlanes = checkByteCount(in.getPosition() + (recordSize << 1) - in.getStreamLength() - nRemainBytes,
            Integer.MAX_VALUE);

      // With three or fewer leftover bytes no palette is read and the texture's palette is left as
      // it was. Otherwise alignment 0 rounds down to a multiple of 4 and alignment 1 to a multiple
      // of 2, so 10 bytes become 8 or 10. Any other alignment stores an empty palette.
      if (nPlanes > 3) {
         switch (alignment) {
         case 0:
            nPlanes &= ~3;
            break;

         case 1:
            nPlanes &= ~1;
            break;

         default:
            nPlanes = 0;
            break;
         }

         texture.setPalette(in.readBytes(nPlanes));
      }
      texture.setPixels(in.readBytes(nRemainBytes));
   }

   /**
    * Rejects negative counts, counts beyond the limit, and counts that do not fit in an int, so
    * the narrowing cast cannot wrap.
    */
   private static int checkByteCount(final long count, final long available) {
      if ((count < 0) || (count > available) || (count > Integer.MAX_VALUE)) {
         throw new ArgumentException("wmfDeviceIndependentBitmap size error!");
      }
      return (int) count;
   }

   /**
    * A texture that has a layout but no header gets one from FontTableWriter.populateMetrics
    * first. If it still has neither header type, an ArgumentException is thrown before anything is
    * written.
    */
   static void writeBitmap(final Texture texture, final RecordWriter out) {
      AbstractBaseRecord source = texture.getSource();
      if ((source == null) && (texture.getLayout() != null)) {
         FontTableWriter.populateMetrics(texture);
         source = texture.getSource();
      }

      final ExtendedRecord extendedRecord = Conversions.castNullable(source, ExtendedRecord.class);
      if (extendedRecord != null) {
         out.writeInt(extendedRecord.getExtra());
         out.writeInt(extendedRecord.getWidthB());
         out.writeInt(extendedRecord.getWidthC());
         out.writeShort(extendedRecord.getVersion());
         out.writeWord(extendedRecord.getReserved());
         out.writeInt(extendedRecord.getSizeA());
         // The stored widthA is not written. The field takes the actual pixel array length, so it
         // matches the bytes that follow.
         out.writeInt(texture.getPixels().length);
         out.writeInt(extendedRecord.getSizeB());
         out.writeInt(extendedRecord.getCodeA());
         out.writeInt(extendedRecord.getCodeB());
         out.writeInt(extendedRecord.getCodeC());
      } else {
         final ShortRange core = Conversions.castNullable(source, ShortRange.class);
         if (core == null) {
            throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
         }
         out.writeInt(core.getExtra());
         out.writeShort(core.getStart());
         out.writeShort(core.getEnd());
         out.writeShort(core.getVersion());
         out.writeWord(core.getReserved());
      }

      // Palette and pixels are each written only when present, palette first, as readBitmap reads
      // them.
      if (texture.getPalette() != null) {
         out.writeBytes(texture.getPalette());
      }
      if (texture.getPixels() != null) {
         out.writeBytes(texture.getPixels());
      }
   }
}
