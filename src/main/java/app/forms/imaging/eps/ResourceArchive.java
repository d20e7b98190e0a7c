/*
 * Models an EPS container whose binary header locates an ASCII filename, an optional primary image
 * and an optional extra image. init fixes the header size and name length. layout then stores the
 * payloads, derives their offsets and lengths as unsigned 32-bit values, drops cached decodes and
 * fills a header buffer. The payloads decode lazily into a SizedLayer and a MultiFrameImage.
 * getSaveTarget picks one of them by mode, getImages lists them with the owner, and onRelease
 * disposes them.
 */
package app.forms.imaging.eps;

import app.sdk.core.internal.eps.Action;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.library.imaging.internal.common.eps.EpsBinaryReader;
import app.forms.library.imaging.internal.common.eps.EpsObjectPools;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.tiff.MultiFrameImage;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.core.collections.ResizableList;

public class ResourceArchive extends Action {
  private long headerSize;
  private long nameLength;
  private long primaryOffset;
  private long primaryLength;
  private long extraOffset;
  private long extraLength;
  private String label;
  private byte[] nameBytes;
  private byte[] primaryData;
  private byte[] extraData;
  private MultiFrameImage multiFrame = null;
  private SizedLayer layer = null;
  private long prefixSize;

  private ResourceArchive(boolean hasData) {
    super(hasData);
    // The reader is borrowed from a shared pool and returned in finally, so it goes back even if
    // building the header or init throws.
    EpsBinaryReader reader = EpsObjectPools.acquireBinaryReader();

    try {
      // The header string built by the reader becomes the label and filename, and there are no
      // image payloads yet.
      this.init(reader.buildPostScriptHeader(this), null, null);
    } finally {
      EpsObjectPools.releaseBinaryReader(reader);
    }

  }

  public static ResourceArchive create(boolean hasData) {
    return new ResourceArchive(hasData);
  }

  private void layout(byte[] primary, byte[] composite) {
    this.primaryData = primary;
    // prefixSize is the length of the inherited raw data, or 0 when there is none. Both payloads
    // are placed after that data.
    this.prefixSize = 0L;
    if (this.getRawData() != null) {
      this.prefixSize = (long)this.getRawData().length & 4294967295L;
    }

    // Offsets and lengths are kept as unsigned 32-bit values
    if (primary != null && primary.length > 0) {
      this.primaryLength = (long)primary.length & 4294967295L;
      // Example: headerSize 32, a 5-byte name and 100 bytes of raw data give primaryOffset 137.
      // Each sum is masked so it wraps at 2^32.
      this.primaryOffset =
          ((this.headerSize & 4294967295L) + (this.nameLength & 4294967295L) & 4294967295L)
              + (this.prefixSize & 4294967295L) & 4294967295L;
    } else {
      this.primaryOffset = 0L;
      this.primaryLength = 0L;
    }

    this.extraData = composite;
    if (composite != null && composite.length > 0) {
      this.extraLength = (long)composite.length & 4294967295L;
      // The extra block follows the primary one. With the numbers above and a 400-byte primary,
      // extraOffset is 537. With no primary it is 137.
      this.extraOffset =
          (((this.headerSize & 4294967295L) + (this.nameLength & 4294967295L) & 4294967295L)
              + (this.prefixSize & 4294967295L) & 4294967295L)
              + (this.primaryLength & 4294967295L) & 4294967295L;
    } else {
      this.extraLength = 0L;
      this.extraOffset = 0L;
    }

    // Cached decodes belong to the old payloads, so they are disposed and cleared, and the next
    // access decodes the new bytes.
    if (this.multiFrame != null) {
      this.multiFrame.dispose();
      this.multiFrame = null;
    }

    if (this.layer != null) {
      this.layer.dispose();
      this.layer = null;
    }

    // 28-byte header: magic followed by six 32-bit fields
    byte[] buffer = new byte[28];
    // The first four bytes hold EpsBinaryReader.MAGIC, and the six fields follow at four-byte
    // steps from offset 4.
    System.arraycopy(EpsBinaryReader.MAGIC, 0, buffer, 0, 4);
    ByteConverters.ByteConverter conv = ByteConverters.littleEndian;
    conv.putLong(this.headerSize, buffer, 4);
    conv.putLong(this.nameLength, buffer, 8);
    conv.putLong(this.primaryOffset, buffer, 12);
    conv.putLong(this.primaryLength, buffer, 16);
    conv.putLong(this.extraOffset, buffer, 20);
    conv.putLong(this.extraLength, buffer, 24);

    for(int i = 0; i < 14; i += 2) {
      ByteConverter.readUnsignedShort(buffer, i);
    }
  }

  @Override
  protected final Image2 getSaveTarget(AbstractImageOptions ImageOptions) {
    if (!this.hasRasterPreview()) {
      return null;
    } else {
      // Modes 1 to 3 prefer the frame image, the layer or the owner respectively, and fall back to
      // selectBestImage when that is null. Mode 0 and any other mode use selectBestImage directly.
      switch(this.getMode()) {
      case 0:
        return this.selectBestImage();
      case 1:
        return this.getFrameImage() != null ? this.getFrameImage() : this.selectBestImage();
      case 2:
        return this.getLayer() != null ? this.getLayer() : this.selectBestImage();
      case 3:
        return this.getOwner() != null ? this.getOwner()
                                                       : this.selectBestImage();
      default:
        return this.selectBestImage();
      }
    }
  }

  @Override
  public final int getDataType() {
    return 0;
  }

  public final void init(String filename, byte[] primary, byte[] composite) {
    this.headerSize = 32L;
    this.label = filename;
    // A null or empty name gives an empty byte array and length 0, so the payloads start right
    // after the header and prefix.
    if (!StringUtils2.isNullOrEmpty(filename)) {
      this.nameBytes = Encoding.getAscii().encodeString(filename);
      this.nameLength = (long)this.nameBytes.length & 4294967295L;
    } else {
      this.nameLength = 0L;
      this.nameBytes = new byte[0];
    }

    this.layout(primary, composite);
  }

  @Override
  protected final void processData(int x, int y) {
    throw new NotImplementedException();
  }

  public final MultiFrameImage getFrameImage() {
    // Decodes extraData only when its length is non-zero. If castNullable yields null, decoding
    // repeats on the next call.
    if (this.multiFrame == null && (this.extraLength & 4294967295L) > 0L) {
      this.multiFrame = Conversions.castNullable(
          Image2.loadFromSource(new ByteArraySource(this.extraData)), MultiFrameImage.class);
    }

    return this.multiFrame;
  }

  @Override
  protected final void onRelease() {
    if (this.layer != null) {
      this.layer.dispose();
    }

    if (this.multiFrame != null) {
      this.multiFrame.dispose();
    }

    super.onRelease();
  }

  @Override
  public final ResizableList<Image2> getImages() {
    ResizableList<Image2> images = new ResizableList<>();
    if (!this.hasRasterPreview()) {
      return images;
    } else {
      if (this.getFrameImage() != null) {
        images.add(this.getFrameImage());
      }

      if (this.getLayer() != null) {
        images.add(this.getLayer());
      }

      if (this.getOwner() != null) {
        images.addItem(this.getOwner());
      }

      return images;
    }
  }

  public final SizedLayer getLayer() {
    // Uses the same lazy pattern for primaryData, cast to SizedLayer.
    if (this.layer == null && (this.primaryLength & 4294967295L) > 0L) {
      this.layer = Conversions.castNullable(
          Image2.loadFromSource(new ByteArraySource(this.primaryData)), SizedLayer.class);
    }

    return this.layer;
  }

  @Override
  public final boolean hasRasterPreview() {
    // Unlike the length checks in getFrameImage and getLayer, an empty but non-null array still
    // counts as a preview here.
    return this.primaryData != null || this.extraData != null ||
           this.getOwner() != null;
  }
}
