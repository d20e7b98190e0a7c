/*
 * Matches one 8BIM layer info block and returns its length-prefixed payload as a ValueChunk.
 * matches reads the eight-byte signature-and-key header and tests it against two constants.
 * readChannels then moves to offset 8 on its own, so it works from any position matches left
 * behind, reads the four-byte length and copies that many bytes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import app.forms.core.exceptions.AppException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ValueChunk;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "lnsr" layer info block.
 */
public class BlobReaderTagE implements EffectHandler {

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

    return 0x3842494D == startMarker && 0x6C6E7372 == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public final PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    stream.seek(8, 0);

    byte[] buffer = PsdIo.readBytes(stream, 4L);
    var size = ByteUtils.readInt(buffer, 0);

    // The length comes from the stream, so negative values or values above remainingBytes throw
    // AppException before any bytes are copied, e.g. size -1, or size 100 with remainingBytes 64.
    if (size < 0 || size > remainingBytes) {
      throw new AppException("Invalid block size: " + size);
    }

    buffer = PsdIo.readBytes(stream, size);

    return new ValueChunk(buffer);
  }
}
