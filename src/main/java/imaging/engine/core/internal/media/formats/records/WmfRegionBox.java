/*
 * A record holding a combine mode and an optional region, which it passes to the layer manager
 * when prepared. readChunk and getPayloadSize follow one layout: a 4-byte region size, a 4-byte
 * mode, then the region bytes.
 */
package imaging.engine.core.internal.media.formats.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;

import java.io.IOException;

public final class WmfRegionBox extends Box
{
  private WmfRegion region;
  private int mode;

  @Override
  public final int readChunk( byte[] data, int ofs )
  {
    // A missing region is written as size 0 followed by no region bytes.
    ByteCodec.putInt( data, ofs, region != null ? region.getByteSize() : 0 );
    ofs += 4;
    ByteCodec.putInt( data, ofs, mode );
    ofs += 4;
    // Returns the offset just past the last byte written.
    return region != null ? region.writeRegion( data, ofs ) : ofs;
  }

  @Override
  public final void readPayload( byte[] data, int ofs, int dataSize ) throws ImagingException, IOException
  {
    // The pre-increment skips the size field, so with ofs 0 the mode comes from bytes 4 to 7 and
    // the region starts at byte 8.
    mode = ByteCodec.readInt( data, ofs += 4 );
    ofs += 4;
    // A region is read only when bytes remain past the two integers; otherwise the field is set to
    // null.
    if( ofs < dataSize )
    {
      ( region = new WmfRegion() ).readRegion( data, ofs );
    }
    else
    {
      region = null;
    }
  }

  @Override
  protected final void prepareBody( LayerManager lm, Metafile mf, int serial )
      throws ImagingException
  {
    lm.combineRegion( region, mode );
  }

  @Override
  public final int getRemaining()
  {
    return 75;
  }

  @Override
  public final int getPayloadSize()
  {
    // Region bytes plus 8 for the two integers, e.g. a 20-byte region gives 28.
    return ( region != null ? region.getByteSize() : 0 ) + 8;
  }
}
