/*
 * Recognises one 8BIM layer info block and builds an ElementContext from its payload. matches
 * reads eight header bytes and compares the two ints in them to fixed constants. readChannels
 * seeks to offset 8, reads a four-byte length, bounds-checks it and copies that many bytes.
 * Neither method is final, so a subclass can replace either step.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import app.forms.core.exceptions.AppException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ElementContext;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "lspf" layer info block.
 */
public class BlobReaderTagF implements EffectHandler {

  /** Checks the 8BIM signature and key at the stream's current position. */
  @Override
  public boolean matches(PixelStreamWrapper stream, int remainingBytes) {
    var startBuffer = new byte[8];
    var lenRead = stream.read(startBuffer);
    // Fewer than eight bytes from read means no match, not an error.
    if (lenRead != 8) {
      return false;
    }

    var startMarker = ByteUtils.readInt(startBuffer, 0);
    var endMarker = ByteUtils.readInt(startBuffer, 4);

    return 0x3842494D == startMarker && 0x6C737066 == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    stream.seek(8, 0);

    byte[] buffer = PsdIo.readBytes(stream, 4L);
    var size = ByteUtils.readInt(buffer, 0);
    // With remainingBytes 16, size 16 is accepted and size 17 throws AppException, as does any
    // negative length.
    if (size < 0 || size > remainingBytes) {
      throw new AppException("Invalid block size: " + size);
    }
    buffer = PsdIo.readBytes(stream, size);

    return new ElementContext(buffer);
  }
}
