/*
 * Recognises one 8BIM layer info block and wraps its payload in a ColorAdjustBlock. matches
 * consumes eight bytes and compares the two ints read from them with fixed constants. readChannels
 * does not rely on where matches left the stream: it seeks to offset 8 itself, reads a four-byte
 * length, checks it and copies that many payload bytes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import app.forms.core.exceptions.AppException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ColorAdjustBlock;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "expA" layer info block.
 */
public class BlobReaderTagD implements EffectHandler {

  /** Checks the 8BIM signature and key at the stream's current position. */
  @Override
  public final boolean matches(PixelStreamWrapper stream, int remainingBytes) {
    byte[] buffer = new byte[8];
    int lenRead = stream.read(buffer);
    // A short read returns false instead of throwing, so a truncated stream is simply treated as a
    // different block.
    if (lenRead != 8) {
      return false;
    }

    var startMarker = ByteUtils.readInt(buffer, 0);
    var endMarker = ByteUtils.readInt(buffer, 4);

    return 0x3842494D == startMarker && 0x65787041 == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public final PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    stream.seek(8, 0);

    byte[] buffer = PsdIo.readBytes(stream, 4L);
    var size = ByteUtils.readInt(buffer, 0);

    // Guards the copy against a bad length: with remainingBytes 32, size 40 throws AppException,
    // while size 0 gives an empty payload.
    if (size < 0 || size > remainingBytes) {
      throw new AppException("Invalid block size: " + size);
    }

    buffer = PsdIo.readBytes(stream, size);
    return new ColorAdjustBlock(buffer);
  }
}
