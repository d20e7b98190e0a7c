package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ByteDataDescriptor;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "clbl" layer info block.
 */
public class BlobReaderTagC implements EffectHandler {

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

    return 0x3842494D == startMarker && 0x636C626C == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public final PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    // Absolute seek to offset 8, so the block is assumed to start at stream offset 0.
    stream.seek(8, 0);

    byte[] buffer = PsdIo.readBytes(stream, 4L);
    // The size only advances the stream; the descriptor always gets exactly the next four bytes.
    var size = ByteUtils.readInt(buffer, 0);

    buffer = PsdIo.readBytes(stream, 4L);
    return new ByteDataDescriptor(buffer);
  }
}
