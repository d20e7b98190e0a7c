package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.RawPayloadDescriptor;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "knko" layer info block.
 */
public class BlobReaderTagB implements EffectHandler {

  /** Checks the 8BIM signature and key at the stream's current position. */
  @Override
  public final boolean matches(PixelStreamWrapper stream, int remainingBytes) {
    byte[] buffer = new byte[8];
    int lenRead = stream.read(buffer);
    if (lenRead != 8) {
      return false;
    }

    var startMarker = ByteUtils.readInt(buffer, 0);
    var endMarker = ByteUtils.readInt(buffer, 4);

    return 0x3842494D == startMarker && 0x6B6E6B6F == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public final PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    // Seeks to absolute offset 8, not relative, so this only lands past the signature and key when
    // the block begins at stream offset 0.
    stream.seek(8, 0);
    
    byte[] buffer = PsdIo.readBytes(stream, 4L); 
    // The size is read to advance the stream, but it is never used; exactly four payload bytes are
    // read whatever it says.
    var size = ByteUtils.readInt(buffer, 0);
    
    buffer = PsdIo.readBytes(stream, 4L); 
    return new RawPayloadDescriptor(buffer);
  }
}
