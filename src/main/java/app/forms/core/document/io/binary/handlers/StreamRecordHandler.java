/*
 * Reads a raster record into a Raster2: an id, a header whose size field must be 40, width and
 * height, and a short that must equal 1. It then reads the pixel byte count and takes that many
 * bytes, which are stored along with the size before the raster is registered in the page table's
 * resources.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Raster2;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;

public class StreamRecordHandler extends RecordHandler
{
  @Override
  public void decode(ByteReader reader, DocumentLoader loader, Node2 target, int recordSize)
  {
    Raster2 raster = Conversions.castNullable(target, Raster2.class);
    if (raster == null) {
      return;
    }
    int id = reader.readInt();
    // The id is set before the header checks, so a raster rejected later keeps its id but is not
    // registered.
    raster.setValue(id);
    // header size must be 40
    if (reader.readInt() != 40) {
      return;
    }
    int width = reader.readInt();
    int height = reader.readInt();
    reader.getStream().seek(2L, 1);
    if (reader.readShort() != 1) {
      return;
    }
    reader.getStream().seek(4L, 1);
    
    // The stored count is offset by 23, so a stored 0 gives 23 and no pixels.
    int length = 23 + reader.readInt();
    if (length == 23) {
      return;
    }
    // Skips recordSize - length bytes forward; for example, recordSize 123 with a stored 77 gives
    // length 100 and a 23-byte skip.
    reader.getStream().seek(recordSize - length, 1);
    
    byte[] pixels = reader.readBytes(length);
    if (length != pixels.length) {
      return;
    }
    raster.setWidth(width);
    raster.setHeight(height);
    raster.setPixels(pixels);
    
    loader.getPageTable().getResources().put(raster.getValue(), raster);
  }
}
