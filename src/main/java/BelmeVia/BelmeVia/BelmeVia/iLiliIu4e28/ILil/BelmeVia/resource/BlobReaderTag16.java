package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "Lr16" layer info block.
 */
public class BlobReaderTag16 extends ChannelDataReader implements EffectHandler {
  public BlobReaderTag16() {
    // The value passed to ChannelDataReader here is 16; BlobReaderTag32 passes 32.
    super(0x0000_0010);
  }

  /** Checks the 8BIM signature and key at the stream's current position. */
  @Override
  public boolean matches(PixelStreamWrapper stream, int remainingBytes) {
    // matches consumes 8 bytes and does not rewind, so a caller must restore the position before
    // trying the next handler or calling readChannels.
    var startBuffer = new byte[8];
    var lenRead = stream.read(startBuffer);
    if (lenRead != 8) {
      return false;
    }
    var startMarker = ByteUtils.readInt(startBuffer, 0);
    var endMarker = ByteUtils.readInt(startBuffer, 4);
    // Both words are big-endian four-character codes: the 8BIM signature followed by the block
    // key.
    return 0x3842494D == startMarker && 0x4C723136 == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    return super.readChannels(stream, remainingBytes);
  }
}
