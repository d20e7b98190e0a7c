/*
 * Resource with id 1039 that copies the whole content of a ByteArraySource into its body.
 * setStream records the source's length once, and writeBody rewinds the source to its start and
 * reads that many bytes.
 */
package app.forms.core.imaging.resources;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;
import app.forms.runtime.platform.io.ByteArraySource;

public final class StreamValue
  extends Resource
{
  public StreamValue()
  {
    setId((short)1039);
  }
  
  @Override
  public final int getDataSize()
  {
    return length;
  }
  
  public final void setStream(ByteArraySource source)
  {
    stream = source;
    // A null source leaves the size at 0, and writeBody then writes nothing.
    length = 0;
    if (source != null) {
      // The length is captured only here and narrowed to int, so later changes to the source do
      // not change the reported size.
      length = ((int)source.getLength());
    }
  }
  
  public final ByteArraySource getStream()
  {
    return stream;
  }
  
  private ByteArraySource stream;
  private int length;
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    if (stream != null)
    {
      byte[] data = new byte[length];
      // Rewinding first means earlier reads on the source do not shorten the copy.
      stream.seek(0L, 0);
      stream.read(data, 0, length);
      output.writeBytes(data);
    }
  }
}
