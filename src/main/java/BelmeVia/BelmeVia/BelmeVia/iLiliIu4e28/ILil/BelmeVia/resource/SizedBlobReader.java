/*
 * Recognises one 8BIM layer info block and parses its payload into a BlockContainer. matches
 * checks the eight-byte header against two constants. readChannels seeks to offset 8, reads and
 * bounds-checks a four-byte length and copies the payload. It then sets the stream position
 * explicitly, so on return the stream sits exactly buffer.length bytes past the payload start.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import app.forms.core.exceptions.AppException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BlockContainer;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "shmd" layer info block.
 */
public class SizedBlobReader implements EffectHandler {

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

    return 0x3842494D == startMarker && 0x73686D64 == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public final PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    stream.seek(8, 0);

    byte[] buffer = PsdIo.readBytes(stream, 4L);
    var size = ByteUtils.readInt(buffer, 0);

    // A negative length, or one larger than remainingBytes, throws AppException before any payload
    // bytes are read.
    if (size < 0 || size > remainingBytes) {
      throw new AppException("Invalid block size: " + size);
    }

    // startPos is where the payload begins; both later seeks are measured from it.
    var startPos = stream.getPosition();
    buffer = PsdIo.readBytes(stream, size);

    // Rewinds to the payload start while BlockContainer is built, then moves forward by
    // buffer.length. For example, startPos 12 and a 20-byte payload leave the stream at 32,
    // wherever it stood in between.
    stream.seek(startPos, 0);
    var container = new BlockContainer(buffer);
    stream.seek(startPos + buffer.length, 0);
    return container;
  }
}
