/*
 * Resource with id 1033 that writes its inherited header and then the pixel ints as three byte
 * planes: all low bytes, then all middle bytes, then all high bytes, so the top byte of each int
 * is dropped. A TileConfig byte buffer holds the output. When that buffer holds exactly all three
 * planes, they are filled in one pass and written once; otherwise the planes are streamed through
 * the buffer in chunks.
 */
package app.forms.core.imaging.resources;

import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public final class Int24ArrayValue
  extends ThumbnailImage
{
  public Int24ArrayValue()
  {
    setId((short)1033);
  }
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    writeHeader(output);
    int[] pixels = getPixels();
    FlatArray<Byte> buffer = TileConfig.allocateBytes(pixels.length * 3);
    try
    {
      int bufferSize = buffer.size();
      // Only an exactly sized buffer takes the single-pass path; a buffer of any other size falls
      // through to chunked writing using its actual size.
      if (bufferSize == pixels.length * 3)
      {
        // low, middle and high byte planes written one after another
        int length = pixels.length;
        // Start offsets of the middle and high planes; for example, 4 pixels put them at 4 and 8
        // in a 12-byte buffer.
        int doubleLength = length << 1;
        for (int index = 0; index < pixels.length; index++)
        {
          int pixel = pixels[index];
          buffer.set(index, (byte)pixel);
          buffer.set(index + length, (byte)(pixel >> 8));
          buffer.set(index + doubleLength, (byte)(pixel >> 16));
        }
        TileConfig.writeTo(output.getWrappedStream(), buffer, 0, bufferSize);
      }
      else
      {
        // smaller buffer: each byte plane is written in buffer-sized chunks
        int remaining = pixels.length;
        int position = 0;
        int source = 0;
        while (remaining > 0)
        {
          // The fill stops at the buffer's free space. For example, with 10 pixels and a 4-byte
          // buffer, the first plane writes 4 bytes, then 4 more, and leaves 2 in the buffer.
          int count = MathUtils.minInt(remaining, bufferSize - position);
          remaining -= count;
          while (count > 0)
          {
            // The cast keeps bits 0 to 7 of the pixel.
            buffer.set(position, (byte)pixels[source]);
            count--;
            source++;
            position++;
          }
          if (position == bufferSize)
          {
            TileConfig.writeTo(output.getWrappedStream(), buffer, 0, bufferSize);
            position = 0;
          }
        }
        // Position is not reset, so this plane continues filling behind the bytes the previous
        // plane left; in the example above, its first 2 bytes complete the pending buffer.
        remaining = pixels.length;
        source = 0;
        while (remaining > 0)
        {
          int count = MathUtils.minInt(remaining, bufferSize - position);
          remaining -= count;
          while (count > 0)
          {
            // Shifting by 8 before the cast keeps bits 8 to 15; for example, 0x123456 gives 0x34.
            buffer.set(position, (byte)(pixels[source] >> 8));
            count--;
            source++;
            position++;
          }
          if (position == bufferSize)
          {
            TileConfig.writeTo(output.getWrappedStream(), buffer, 0, bufferSize);
            position = 0;
          }
        }
        remaining = pixels.length;
        source = 0;
        while (remaining > 0)
        {
          int count = MathUtils.minInt(remaining, bufferSize - position);
          remaining -= count;
          while (count > 0)
          {
            // Shifting by 16 keeps bits 16 to 23; bits 24 to 31 are never written.
            buffer.set(position, (byte)(pixels[source] >> 16));
            count--;
            source++;
            position++;
          }
          if (position == bufferSize)
          {
            TileConfig.writeTo(output.getWrappedStream(), buffer, 0, bufferSize);
            position = 0;
          }
        }
        // Flushes what remains after the last plane; when position is 0 this is an empty write.
        TileConfig.writeTo(output.getWrappedStream(), buffer, 0, position);
      }
    }
    finally
    {
      // Releasing in finally returns the buffer even when a write throws.
      TileConfig.release(buffer);
    }
  }
}
