/*
 * Supplies a font program from a stream object as an AbstractSource. It decodes the stream once at
 * construction and hands out that decoded data.
 */
package app.forms.engine.fonts;

import java.io.InputStream;

import app.forms.fonts.core.AbstractSource;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.stream.StreamObject;

final class PdfStreamSource
  extends AbstractSource
{
  private StreamObject source;
  private AbstractStream dataSource;
  
  public PdfStreamSource(StreamObject stream)
  {
    this.source = stream;
    this.dataSource = stream.getDecodedData();
  }
  
  @Override
  public final AbstractStream getFontStream()
  {
    return this.dataSource;
  }
  
  @Override
  public final Object copy()
  {
    // A copy calls getDecodedData on the same stream again rather than reusing this source's data.
    return new PdfStreamSource(this.source);
  }
  
  @Override
  public final InputStream openStream()
  {
    return getFontStream().asInputStream();
  }
  
  public final boolean isSeekable()
  {
    // Reports the source as not seekable in every case.
    return false;
  }
}
