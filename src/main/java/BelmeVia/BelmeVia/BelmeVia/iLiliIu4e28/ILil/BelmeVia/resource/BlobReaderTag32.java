package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "Lr32" layer info block.
 */
public class BlobReaderTag32 extends ChannelDataReader implements EffectHandler {

  public BlobReaderTag32() {
    super(0x0000_0020);
  }

  /** Checks the 8BIM signature and key at the stream's current position. */
  @Override
  public boolean matches(PixelStreamWrapper stream, int remainingBytes) {
    // Reads 8 bytes without rewinding; the caller restores the position before readChannels.
    var startBuffer = new byte[8];
    var lenRead = stream.read(startBuffer);
    if (lenRead != 8) {
      return false;
    }

    var startMarker = ByteUtils.readInt(startBuffer, 0);
    var endMarker = ByteUtils.readInt(startBuffer, 4);

    // 8BIM signature followed by the Lr32 key, both compared as big-endian ints.
    return 0x3842494D == startMarker && 0x4C723332 == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    return super.readChannels(stream, remainingBytes);
  }
}
