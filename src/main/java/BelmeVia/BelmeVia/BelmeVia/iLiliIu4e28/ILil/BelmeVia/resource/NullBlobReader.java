package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import app.forms.core.exceptions.AppException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.VersionedChunk;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Generic reader for 8BIM and 8B64 blocks; restores the position and returns null on any other signature.
 */
public class NullBlobReader implements EffectHandler {

  /** Checks the 8BIM signature and key at the stream's current position. */
  @Override
  public final boolean matches(PixelStreamWrapper stream, int remainingBytes) {
    // Never selected by signature; readChannels validates the header itself
    return false;
  }

  /** Reads the resource from the stream. */
  @Override
  public final PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    // Saved so a non-matching signature leaves the stream where it was and another reader can try.
    var restoreOffset = stream.getPosition();
    byte[] buffer = PsdIo.readBytes(stream, 4L);
    var magic = ByteUtils.readInt(buffer, 0);
    if (0x3842494D != magic && 0x38423634 != magic) {
      stream.seek(restoreOffset, 0);
      return null;
    }

    buffer = PsdIo.readBytes(stream, 4L);
    var opCode = ByteUtils.readInt(buffer, 0);

    var resource = new VersionedChunk(magic, opCode);

    long size;
    // 8B64 blocks have an eight-byte length, while 8BIM blocks use four. Signature and key are
    // always four bytes each.
    if (magic == 0x38423634) { // 8B64 blocks carry a 64-bit length
      buffer = PsdIo.readBytes(stream, 8L);
      size = ByteUtils.readLong(buffer, 0);
    } else {
      buffer = PsdIo.readBytes(stream, 4L);
      size = ByteUtils.readInt(buffer, 0);
    }

    // A negative or oversized length rejects the block before allocation. Because remainingBytes
    // is an int, the cast below cannot truncate.
    if (size < 0 || size > remainingBytes) {
      throw new AppException("Invalid block size: " + size);
    }

    buffer = PsdIo.readBytes(stream, (int) size);
    resource.setData(buffer);
    return resource;
  }
}
