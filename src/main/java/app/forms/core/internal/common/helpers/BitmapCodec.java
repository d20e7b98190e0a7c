/*
 * Converts between raw pixel records and bitmaps, and redraws bitmaps at a new size. decodeRgba
 * and decodeBilevel lock a new bitmap's pixel region, fill each row at the locked stride with four
 * bytes per pixel ending in an opaque 0xff, then unlock it. toRecord reads a locked region back
 * into a record at three bytes per pixel. Record rows are padded to multiples of four bytes, and
 * the record's size and mark carry width and height. drawWithQuality disposes its render contexts
 * even when drawing throws.
 */
package app.forms.core.internal.common.helpers;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.LLl.MemoryAccess;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.TickValue;
import app.forms.core.media.model.DataRecord;

public final class BitmapCodec {
    /**
     * Returns null when the record or its data is null; otherwise the data must hold three bytes
     * per pixel in rows padded to four bytes.
     */
    public static AbstractImageEncoder decodeRgba(DataRecord img) {
      if (img == null || img.getData() == null)
        return null;

      byte[] srcBuf = img.getData();
      BufferedBitmap bitmap = new BufferedBitmap((int)img.getSize(), (int)img.getMark());
      // A non-null int array on the record is taken as a palette, which this decoder rejects.
      if (img.getInts() != null)
        throw new NotSupportedException("Image with color palette is not supported.");

      int srcWidth = (int)img.getSize();
      int srcHeight = (int)img.getMark();
      if (srcWidth > 0 && srcHeight > 0) {
        long rowBytes = (long)srcWidth * 3;
        long paddedRow = (rowBytes + 3) & ~3L;
        // The last row needs no padding: width 5 and height 3 give 15-byte rows padded to 16, so
        // 2*16+15 = 47 bytes are required.
        long required = (srcHeight - 1) * paddedRow + rowBytes;
        if (srcBuf.length < required)
          throw new IllegalArgumentException("Image data is too short for its dimensions.");
      }

      PixelBuffer pixels = bitmap.lockRegion(new IntRectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()),
          3, bitmap.getPixelFormat());
      
      int pixSize = AbstractImageEncoder.getBitsPerPixel(bitmap.getPixelFormat()) / 8;
      int bufWidth = pixels.getWidth() * pixSize;

      int readOfs = 0;
      int bufOfs = 0;
      int bufHeight = pixels.getHeight();
      // Destination rows span bufWidth bytes but start bufStride bytes apart.
      int bufStride = pixels.getStride();
      TickValue buf = pixels.getData();

      for (int y = 0; y < bufHeight; y++) {
        for (int x = 0; x < bufWidth; x += pixSize) {
          int dataOfs = bufOfs + x;
          MemoryAccess.writeByte(buf, dataOfs, srcBuf[readOfs++]);
          MemoryAccess.writeByte(buf, dataOfs + 1, srcBuf[readOfs++]);
          MemoryAccess.writeByte(buf, dataOfs + 2, srcBuf[readOfs++]);
          MemoryAccess.writeByte(buf, dataOfs + 3, (byte)0xff); //alpha
        }

        // source rows are padded to a multiple of 4 bytes
        if ((readOfs % 4) > 0) {
          // Each padded row starts on a multiple of four, so the running offset is enough: a
          // 15-byte row moves readOfs from 15 to 16.
          readOfs += (4 - (readOfs % 4));
        }
        // The destination advances by stride, not bufWidth, so any bytes the bitmap keeps past
        // bufWidth are left untouched.
        bufOfs += bufStride;
      }

      bitmap.unlockRegion(pixels);
      return bitmap;
    }

    public static AbstractImageEncoder drawDefault(AbstractImageEncoder bitmap, Dimension ppi) {
      // Interpolation mode 5 is passed through unchanged.
      return drawWithQuality(bitmap, ppi, 5);
    }

    /**
     * ppi is used only as the output width and height in pixels, and the result keeps the source
     * bitmap's horizontal and vertical resolution.
     */
    public static AbstractImageEncoder drawWithQuality(AbstractImageEncoder bitmap, Dimension ppi, int quality) {
      IntRectangle rect = new IntRectangle(0, 0, ppi.getWidth(), ppi.getHeight());
      AbstractImageEncoder bmp = new BufferedBitmap(ppi.getWidth(), ppi.getHeight());
      bmp.setResolution(bitmap.getDpiX(), bitmap.getDpiY());

      RenderContext g = RenderContext.fromEncoder(bmp);
      try {
        g.setCompositingMode(1);
        g.setCompositingQuality(2);
        g.setInterpolationMode(quality);
        g.setSmoothingMode(2);
        g.setPixelOffsetMode(2);
        
        app.forms.imaging.drawing.core.image.RenderContext rgx = new app.forms.imaging.drawing.core.image.RenderContext();
        try {
          rgx.resetMode(3);
          // The whole source bitmap is drawn into rect, the full target area, so it is stretched
          // or shrunk to ppi's size under the modes set above.
          g.drawEffect(bitmap, rect.copy(), 0, 0, bitmap.getWidth(), bitmap.getHeight(), 2, rgx);
        }
        finally {
          // The nested finally blocks release both contexts in reverse order of creation, even if
          // drawing throws.
          rgx.dispose();
        }
      }
      finally {
        g.dispose();
      }
      return bmp;
    }

    public static DataRecord toRecord(AbstractImageEncoder bufImage) {
      DataRecord record = new DataRecord();
      // Masking widens the int to a long as an unsigned 32-bit value.
      record.setSize(bufImage.getWidth() & 0xffffffffL);
      record.setMark(bufImage.getHeight() & 0xffffffffL);

      BufferedBitmap bufBitmap = null;
      // An existing BufferedBitmap is locked directly, and any other encoder is first wrapped in a
      // new BufferedBitmap.
      if (Conversions.isInstanceOf(bufImage, BufferedBitmap.class))
        bufBitmap = (BufferedBitmap)bufImage;
      else
        bufBitmap = new BufferedBitmap(bufImage);

      PixelBuffer pixels = bufBitmap.lockRegion(new IntRectangle(0, 0, bufBitmap.getWidth(), bufBitmap.getHeight()), 3, bufBitmap.getPixelFormat());
      int pixSize = AbstractImageEncoder.getBitsPerPixel(bufBitmap.getPixelFormat()) / 8;
      int bufHeight = pixels.getHeight();
      int bufWidth = pixels.getWidth() * pixSize;

      // The array gets bufHeight*bufWidth bytes: width 5 with four-byte pixels gives 20 bytes per
      // row, while only 16 are used per padded row, so the tail stays zero.
      record.setData(new byte[bufHeight * bufWidth]);
      byte[] buf = record.getData();

      int dataOfs = 0;
      TickValue srcBuf = pixels.getData();

      for (int r = 0; r < bufHeight; ++r) {
        int bufOfs = r * pixels.getStride();
        for (int c = 0; c < bufWidth; c += pixSize) {
          // Only the first three bytes of each pixel are copied, and the fourth is dropped.
          buf[dataOfs++] = MemoryAccess.readByte(srcBuf, bufOfs + c);
          buf[dataOfs++] = MemoryAccess.readByte(srcBuf, bufOfs + c + 1);
          buf[dataOfs++] = MemoryAccess.readByte(srcBuf, bufOfs + c + 2);
        }

        // record rows are padded to a multiple of 4 bytes
        if ((dataOfs % 4) > 0)
          dataOfs += (4 - (dataOfs % 4));
      }

      bufBitmap.unlockRegion(pixels);
      return record;
    }

    /**
     * Unpacks one bit per pixel with no row padding, low bit first: index counts pixels row by row
     * and tests bit index%8 of byte index/8, so pixel 10 tests mask 4 in byte 1.
     */
    public static AbstractImageEncoder decodeBilevel(DataRecord img, Color2 color0, Color2 color1) {
      if (img == null || img.getData() == null)
        return null;

      int srcWidth = (int)img.getSize();
      int srcHeight = (int)img.getMark();
      // The data needs at least width*height bits, and the long casts keep the product from
      // overflowing.
      if (srcWidth > 0 && srcHeight > 0
          && (long)img.getData().length * 8 < (long)srcWidth * srcHeight)
        throw new IllegalArgumentException("Image data is too short for its dimensions.");

      BufferedBitmap image = new BufferedBitmap((int)img.getSize(), (int)img.getMark());
      PixelBuffer pixels = image.lockRegion(new IntRectangle(0, 0, image.getWidth(), image.getHeight()), 3,
          image.getPixelFormat());

      int pixSize = AbstractImageEncoder.getBitsPerPixel(image.getPixelFormat()) / 8;
      int bufWidth = pixels.getWidth() * pixSize;

      int bufOfs = 0;
      int bufHeight = pixels.getHeight();
      int bufStride = pixels.getStride();

      int index = -1;
      Color2 clr = new Color2();
      for (int y = 0; y < bufHeight; y++) {
        for (int x = 0; x < bufWidth; x += pixSize) {
          Color2 color;
          index++;
          Color2 color2 = color0.copy();
          Color2 color3 = color1.copy();
          // one bit per pixel selects color1 when set, color0 otherwise
          if (((img.getData()[index / 8] & 0xff) & (1 << (index % 8))) > 0)
            color = color3;
          else
            color = color2;
          
          int dataOfs = bufOfs + x;
          // The chosen color is copied into clr and written as blue, green, red, then an opaque
          // 0xff.
          color.copyTo(clr);
          TickValue buf = pixels.getData();
          MemoryAccess.writeByte(buf, dataOfs, clr.getBlue());
          MemoryAccess.writeByte(buf, dataOfs + 1, clr.getGreen());
          MemoryAccess.writeByte(buf, dataOfs + 2, clr.getRed());
          MemoryAccess.writeByte(buf, dataOfs + 3, (byte)0xff);
        }
        bufOfs += bufStride;
      }

      image.unlockRegion(pixels);
      return image;
    }
}
