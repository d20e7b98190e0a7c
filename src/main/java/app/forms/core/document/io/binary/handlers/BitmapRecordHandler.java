/*
 * Reads an image record into an Image2 target and registers it in the page table's sections under
 * a key read first. Before version 500 the record holds a whole bitmap, which is copied byte for
 * byte once its signature and length check out. From version 500 on, a header whose leading gap
 * depends on the version is parsed into stride, width, height and depth, and the pixel bytes
 * follow it. A target that is not an Image2 consumes nothing.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.graphics.nodes.Image2;
import app.forms.graphics.nodes.Node2;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;

public class BitmapRecordHandler extends RecordHandler
{
  @Override
  public void decode(ByteReader reader, DocumentLoader loader, Node2 target, int recordSize)
  { 
    Image2 image = Conversions.castNullable(target, Image2.class);
    if (image == null) {
      return;
    }
    
    // The key's width follows the loader depth, and the same key becomes both the image value and
    // its section key.
    int key = reader.readSizedUInt(loader.getDepth());
    
    if (loader.getVersion() < 500)
    {
      // expects the "BM" bitmap signature
      if ((reader.readUnsignedByte() & 0xFF) != 66)
      {
        return;
      }
      if ((reader.readUnsignedByte() & 0xFF) != 77)
      {
        return;
      }
      
      // The length is treated as the size of the whole bitmap from the signature on. Reading two
      // signature bytes and this four-byte int puts the stream 6 bytes past the start, hence the
      // rewind of 6.
      int size = reader.readInt();
      // rewind to the start of the signature so the whole bitmap is read
      reader.getStream().seek(-6L, 1);
      
      byte[] pixels = reader.readBytes(size);
      // A short read or a zero length leaves the image without pixels and unregistered.
      if ((pixels.length == 0) || (size != pixels.length)) {
        return;
      }
      
      image.setPixels(pixels);
    }
    else
    {
      // The version picks how many header bytes come before the stride: 14 below 600, 46 below
      // 700, otherwise 50.
      if (loader.getVersion() < 600) {
        reader.getStream().seek(14L, 1);
      } else if (loader.getVersion() < 700) {
        reader.getStream().seek(46L, 1);
      } else {
        reader.getStream().seek(50L, 1);
      }
      image.setStride(reader.readInt());
      reader.getStream().seek(4L, 1);
      image.setWidth(reader.readInt());
      image.setHeight(reader.readInt());
      reader.getStream().seek(4L, 1);
      image.setDepth(reader.readInt());
      reader.getStream().seek(4L, 1);
      
      int size = reader.readInt();
      reader.getStream().seek(32L, 1);
      
      if ((image.getDepth() < 24) && (image.getStride() != 5) && (image.getStride() != 6))
      {
        reader.getStream().seek(2L, 1);
        
        // palette entries are three bytes each, capped by the remaining data
        short total = reader.readShort();
        // A negative count becomes 0, and the count is limited to remaining / 3; for example, 10
        // bytes left allows at most 3 entries.
        if (total < 0) {
          total = 0;
        }
        if (total > reader.remaining() / 3L) {
          total = (short)(int)(reader.remaining() / 3L);
        }
        int[] palette = new int[total];
        for (int i = 0; i < total; i++) {
          // The three bytes are packed low byte first, so 0x11, 0x22, 0x33 give 0x332211.
          palette[i] = ((reader.readUnsignedByte() & 0xFF | (reader.readUnsignedByte() & 0xFF) << 8) | (reader.readUnsignedByte() & 0xFF) << 16);
        }
      }
      // A size of 0 leaves the pixels unset, but the image is still registered below.
      if (size != 0) {
        image.setPixels(reader.readBytes(size));
      }
    }
    image.setValue(key);
    
    loader.getPageTable().getSections().put(key, image);
  }
}
