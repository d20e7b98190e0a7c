/*
 * Reads a descriptor-style 8BIM layer info block and returns an ExtendedDescriptor holding its
 * name, class id and any color setting. After matches confirms the eight-byte header, readChannels
 * seeks to offset 8 and reads eight more bytes, requiring the int in their second half to be 16.
 * It then reads a Unicode name, a length-prefixed class id and a count of keyed entries. Each
 * entry is read in turn, and only those whose key passes the clrTag test are turned into a color
 * and stored.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import app.forms.core.exceptions.AppException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.psd.core.imaging.fileformats.psd.helpers.DescriptorUtil;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.StringIndex;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ExtendedDescriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Handler for the 8BIM "SoCo" layer info block.
 */
public class SoCoResourceReader implements EffectHandler {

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

    return 0x3842494D == startMarker && 0x536F436F == endMarker;
  }

  /** Reads the resource from the stream. */
  @Override
  public final PsdResource readChannels(PixelStreamWrapper stream, int remainingBytes) {
    stream.seek(8, 0);

    // Only bytes 4 to 7 of these eight supply the version; the first four are read just to step
    // past them.
    byte[] buffer = PsdIo.readBytes(stream, 8L);
    var version = ByteUtils.readInt(buffer, 4);

    // Verify version
    if (version != 16) {
      throw new AppException("Wrong descriptor version specified for SoCoResource");
    }

    // The name and class id are read straight after the version, so they must be read in this
    // order.
    var descriptor = new ExtendedDescriptor();
    var name = PsdIo.readUnicodeWithLength(stream);
    var classId = new ClassId(PsdIo.readLengthPrefixedBytes(stream));

    descriptor.setNameAndValue(name, classId);

    // The entry count drives the loop; a count of 0 returns the descriptor with only its name and
    // class id set.
    var settingsCount = ByteUtils.readInt(PsdIo.readBytes(stream, 4L), 0);

    for (var i = 0; i < settingsCount; i++) {
      // Every entry is read, including ones that are then ignored, so that each pass starts at the
      // next entry.
      KeyedEntry rawSetting = DoubleBits.readEntry(stream.getWrappedStream());
      // An entry passes when clrTag.indexOf on its key string returns 0. It is then cast to
      // ObjectNode, which throws ClassCastException for any other kind of entry, and setSettings
      // is called once for each entry that passes.
      if (clrTag.indexOf(rawSetting.getKey().asString()) == 0) {
        descriptor.setSettings(DescriptorUtil.readColor((ObjectNode) rawSetting));
      }
    }

    return descriptor;

  }

  /**
   * Key text tested against each entry in readChannels; the trailing space is part of the four
   * characters.
   */
  public static final StringIndex clrTag = new StringIndex("Clr ");
}
