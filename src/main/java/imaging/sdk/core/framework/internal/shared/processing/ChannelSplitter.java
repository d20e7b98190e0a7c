/*
 * Splits an array of packed 32-bit pixels into four byte planes, one per byte of each int, reading
 * the array row by row with the given width. The planes are filled once in the constructor and
 * afterwards only read through the getters.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.PdfException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.psd.text.engine.buffers.ByteGrid;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ChannelSplitter {
  private final ByteGrid[] channels = new ByteGrid[4];
  
  private int width;
  private int height;
  private int channelCount;
  
  public ChannelSplitter(int[] packedImage, int width) {
    if (packedImage == null)
      throw new ArgumentNullException("packedImage");
    
    int h;
    
    // Height is derived as length / width, so the length must be a non-zero multiple of width; for
    // example 12 ints with width 4 give 3 rows, while 10 ints with width 4 throw.
    if (width == 0 || packedImage.length == 0 || packedImage.length % width != 0) {
      throw new PdfException(StringUtils2.format("Either packedImage or width parameter is invalid"));
    }
    
    h = packedImage.length / width;
    
    this.width = width;
    height = h;
    channelCount = 4;
    for (int i = 0; i < 4; ++i) {
      channels[i] = new ByteGrid(width, height);
    }
    
    int index = 0;
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        int cdata = packedImage[index];
        // The byte cast keeps only the low 8 bits, so the highest byte lands in plane 0 and the
        // lowest in plane 3.
        channels[0].setValue(x, y, (byte)(cdata >>> 24));
        channels[1].setValue(x, y, (byte)(cdata >> 16));
        channels[2].setValue(x, y, (byte)(cdata >> 8));
        channels[3].setValue(x, y, (byte)(cdata));
        ++index;
      }
    }
  }
  
  public final ByteGrid getAlpha() {
    return channels[0];
  }
  
  public final ByteGrid getRed() {
    return channels[1];
  }
  
  public final ByteGrid getGreen() {
    return channels[2];
  }
  
  public final ByteGrid getBlue() {
    return channels[3];
  }
  
  public final int getWidth() {
    return width;
  }
  
  public final int getHeight() {
    return height;
  }
  
  public final int getChannelCount() {
    return channelCount;
  }
}
