/*
 * Decodes an image sent as numbered chunks into up to three transform planes, then turns those
 * planes into an interleaved pixel buffer. readChunk must run first. Chunk 0 carries a header that
 * creates the luminance transform and its modeler, and creates the two chroma pairs only when the
 * header allows them; later chunks feed more block data to the same modelers. decodeFrame and
 * encodeFrame return null until a header has been read, and the serial, rowsDone and threshold
 * fields carry state from chunk to chunk.
 */
package app.forms.core.engine.common.TypeNames;

import app.forms.core.runtime.common.compression.ByteSink;
import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;
import app.forms.port.system.core.io.BinaryReader;
import imaging.engine.core.internal.media.formats.pixels.ColorConverter;
import app.core.lib.imaging.codec.impl.raster.PixelBuffer;
import app.forms.imaging.drawing.Rect2;

public class TextureSize
{

  private DctTransform yTransform;
  /**
   * Number the next chunk must carry in its first byte.
   */
  private int serial;
  /**
   * Running count of decode-loop passes over all chunks so far.
   */
  private int rowsDone;
  /**
   * Pass count after which chroma blocks are decoded too; -1 means no chroma planes.
   */
  private int threshold = 10;
  private boolean subsampled;
  private ContextModeler yModeler;
  private ContextModeler cbModeler;
  private ContextModeler crModeler;
  private DctTransform cbTransform;
  private DctTransform crTransform;

  /**
   * Returns null before any header; otherwise reuses or creates the buffer, runs each transform on
   * its channel, then converts the buffer row by row.
   */
  public PixelBuffer encodeFrame( int mode, Rect2 region, PixelBuffer pixelbuffer )
  {
    if( yTransform == null )
    {
      return null;
    }
    if( pixelbuffer == null )
    {
      pixelbuffer = new PixelBuffer();
    }

    int w = region.getWidth();
    int h = region.getHeight();

    // Three bytes per pixel: a 4-pixel-wide region gives a 12-byte row, and channel c of pixel p
    // sits at byte 3p + c.
    int rgbStride = 3 * w;

    PixelBuffer rgbTmp = pixelbuffer.allocate( h, w, null );
    byte[] rgb = rgbTmp.getPixels();

    yTransform.fillFrom( mode, region, 0, rgb, rgbStride, 3, false );
    // Channels 1 and 2 are used only when both chroma transforms exist and threshold is not -1;
    // the row conversion below uses the same test.
    if( ( crTransform != null ) && ( cbTransform != null ) && ( threshold >= 0 ) )
    {
      cbTransform.fillFrom( mode, region, 1, rgb, rgbStride, 3, subsampled );
      crTransform.fillFrom( mode, region, 2, rgb, rgbStride, 3, subsampled );
    }
    byte[] data = pixelbuffer.getPixels();
    int offset1 = pixelbuffer.getGreenOffset();
    int offset2 = pixelbuffer.getRedOffset();
    int offset0 = pixelbuffer.getBlueOffset();
    int stride = pixelbuffer.getPixelStride();

    for( int row = 0; row < h; row++ )
    {
      int pos = ColorConverter.blockOffset( pixelbuffer, row, 0 );
      if( ( crTransform != null ) && ( cbTransform != null ) && ( threshold >= 0 ) )
      {
        ColorConverter.applyRow( pixelbuffer, w, new int[] { pos } );
      }
      else
      {
        // Without chroma planes the luminance is copied into all three channels
        for( int col = w; col > 0; col-- )
        {
          int src = pos + offset0;
          // The stored byte is read as signed, so 0 becomes 127 and 127 becomes 0.
          byte value = ( byte )( 127 - data[ src ] );
          data[ pos + offset1 ] = value;
          data[ pos + offset2 ] = value;
          data[ src ] = value;
          pos += stride;
        }

      }
    }

    return pixelbuffer;
  }

  public void readChunk( BinaryReader binaryreader )
  {
    // Before any header the counters are cleared, so the first chunk must be numbered 0.
    if( yModeler == null )
    {
      rowsDone = 0;
      serial = 0;
      yTransform = null;
    }
    if( ( binaryreader.readRawByte() & 0xff ) != serial )
    {
      throw new IOException2( "Chunk does not bear expected serial number" );
    }
    // The second byte counts the passes in this chunk; adding rowsDone makes a cumulative target,
    // e.g. 16 after 32 done gives 48.
    int rowsInChunk = binaryreader.readRawByte() & 0xff;
    rowsInChunk += rowsDone;
    if( serial == 0 )
    {
      // First chunk: codec flags, version, image size and chroma settings
      int flags = binaryreader.readRawByte() & 0xff;
      int version = binaryreader.readRawByte() & 0xff;
      if( ( flags & 0x7f ) != 1 )
      {
        throw new IOException2( "File has been compressed with an incompatible Codec" );
      }
      else if( version > 2 )
      {
        throw new IOException2( "File has been compressed with a more recent Codec" );
      }
      // Width and height are two bytes each, high byte first: 0x01 then 0x40 gives 320.
      int width = binaryreader.readRawByte() & 0xff;
      width <<= 8;
      width |= binaryreader.readRawByte() & 0xff;
      int height = binaryreader.readRawByte() & 0xff;
      height <<= 8;
      height |= binaryreader.readRawByte() & 0xff;
      threshold = 0;
      subsampled = false;
      // This local shadows the field, which is set only through this.threshold.
      int threshold = binaryreader.readRawByte() & 0xff;
      // Below version 2, threshold stays 0 with no subsampling; from version 2, the low seven bits
      // give the threshold and a clear top bit turns subsampling on.
      if( version >= 2 )
      {
        this.threshold = threshold & 0x7f;
      }
      if( version >= 2 )
      {
        subsampled = ( threshold & 0x80 ) == 0;
      }
      // A set top flag bit forces -1, so no chroma transforms or modelers are created.
      if( ( flags & 0x80 ) != 0 )
      {
        this.threshold = -1;
      }
      yTransform = ( new DctTransform() ).setSize( width, height );
      yModeler = ( new ContextModeler() ).decode( yTransform );
      if( this.threshold >= 0 )
      {
        cbTransform = ( new DctTransform() ).setSize( width, height );
        crTransform = ( new DctTransform() ).setSize( width, height );
        cbModeler = ( new ContextModeler() ).decode( cbTransform );
        crModeler = ( new ContextModeler() ).decode( crTransform );
      }
    }
    ByteSink context = ( new ByteSink() ).attach( binaryreader.getBaseStream() );
    int notOutOfBits = 1;
    // The loop ends at the target, or when every modeler run in a pass returns 0; the OR keeps it
    // going while any modeler still has bits.
    while( ( notOutOfBits != 0 ) && ( rowsDone < rowsInChunk ) )
    {
      notOutOfBits = yModeler.decodeBlock( context );
      // For the first threshold passes only luminance is decoded.
      if( ( crModeler != null ) && ( cbModeler != null ) && ( threshold <= rowsDone ) )
      {
        notOutOfBits |= cbModeler.decodeBlock( context );
        notOutOfBits |= crModeler.decodeBlock( context );
      }
      rowsDone++;
    }

    serial++;
  }

  public PixelBuffer decodeFrame()
  {
    if( yTransform == null )
    {
      return null;
    }
    int w = yTransform.getWidth();
    int h = yTransform.getHeight();
    int rgbStride = 3 * w;
    // h rows of 3w bytes each, e.g. 320 by 240 gives 230400 bytes.
    byte[] rgb = new byte[ h * rgbStride ];
    yTransform.writeTo( 0, rgb, rgbStride, 3, false );
    if( ( crTransform != null ) && ( cbTransform != null ) && ( threshold >= 0 ) )
    {
      cbTransform.writeTo( 1, rgb, rgbStride, 3, subsampled );
      crTransform.writeTo( 2, rgb, rgbStride, 3, subsampled );
    }
    PixelBuffer pixelbuffer = ( new PixelBuffer() ).wrap( rgb, h, w );
    byte[] data = pixelbuffer.getPixels();
    int offset1 = pixelbuffer.getGreenOffset();
    int offset2 = pixelbuffer.getRedOffset();
    int offset0 = pixelbuffer.getBlueOffset();
    int stride = pixelbuffer.getPixelStride();

    for( int row = 0; row < h; row++ )
    {
      int pos = ColorConverter.blockOffset( pixelbuffer, row, 0 );
      if( ( crTransform != null ) && ( cbTransform != null ) && ( threshold >= 0 ) )
      {
        ColorConverter.applyRow( pixelbuffer, w, new int[] { pos } );
      }
      else
      {
        // Without chroma planes the luminance is copied into all three channels
        for( int col = w; col > 0; col-- )
        {
          int src = pos + offset0;
          byte value = ( byte )( 127 - data[ src ] );
          data[ pos + offset1 ] = value;
          data[ pos + offset2 ] = value;
          data[ src ] = value;
          pos += stride;
        }

      }
    }

    return pixelbuffer;
  }

  /**
   * Both getters report 0 until a header chunk has created the luminance transform.
   */
  public int getWidth()
  {
    return yTransform != null ? yTransform.getWidth() : 0;
  }

  public int getHeight()
  {
    return yTransform != null ? yTransform.getHeight() : 0;
  }
}
