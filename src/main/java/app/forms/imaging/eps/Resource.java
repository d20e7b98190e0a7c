/*
 * Holds one preview attached to an EPS resource: a byte block with offset, length, index, bit
 * depth and a BitArray. EpsPreviewDecoder decodes it on demand into a cached RasterImage.
 * getImages and hasRasterPreview combine that image with the inherited owner image, and onRelease
 * disposes the decoded image before the base release.
 */
package app.forms.imaging.eps;

import app.sdk.core.internal.eps.Action;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import lib.runtime.core.internal.compat.system.collections.BitArray;
import app.forms.library.imaging.internal.common.eps.EpsPreviewDecoder;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.core.collections.ResizableList;

public class Resource extends Action {
  private int length;
  private int offset;
  private byte[] data;
  private int size;
  private int index;
  private BitArray owner;
  private RasterImage aRasterImage = null;

  private Resource(boolean hasData) {
    super(hasData);
    // Starts from the inherited raw data. Because the decoded image is cached, a later setData
    // changes the result only before the first getRasterImage call.
    data = getRawData();
  }

  public static Resource create(boolean hasData) {
    return new Resource(hasData);
  }

  @Override
  protected final Image2 getSaveTarget(AbstractImageOptions saveOptions) {
    return selectBestImage();
  }

  @Override
  public final int getDataType() {
    // Reports 1, while ResourceArchive reports 0.
    return 1;
  }

  public final int getLength() {
    return length;
  }

  public final int getBitDepth() {
    return size;
  }

  public final void setData(byte[] value) {
    data = value;
  }

  public final void setOffset(int value) {
    offset = value;
  }

  public final void setOwner(BitArray value) {
    owner = value;
  }

  public final void setLength(int value) {
    length = value;
  }

  public final void setIndex(int value) {
    index = value;
  }

  public final int getIndex() {
    return index;
  }

  public final BitArray getBitData() {
    return owner;
  }

  public final int getOffset() {
    return offset;
  }

  public final byte[] getData() {
    return data;
  }

  public final RasterImage getRasterImage() {
    // Decoded lazily from the data bytes on first access
    if (data != null && data.length > 0 && aRasterImage == null) {
      aRasterImage = new EpsPreviewDecoder().toBitmap(this);
    }

    return aRasterImage;
  }

  @Override
  protected final void onRelease() {
    if (aRasterImage != null) {
      aRasterImage.dispose();
    }

    super.onRelease();
  }

  @Override
  public final ResizableList<Image2> getImages() {
    ResizableList<Image2> images = new ResizableList<>();
    // With no preview the list is empty. Otherwise the owner goes first and the decoded image
    // second, each only if non-null.
    if (!hasRasterPreview()) {
      return images;
    } else {
      if (getOwner() != null) {
        images.addItem(getOwner());
      }

      if (getRasterImage() != null) {
        images.addItem(getRasterImage());
      }

      return images;
    }
  }

  public final void setSize(int value) {
    size = value;
  }

  @Override
  protected final void processData(int x, int y) {
    throw new NotImplementedException();
  }

  @Override
  public final boolean hasRasterPreview() {
    // Because && binds tighter than ||, this is true for non-empty data or a non-null owner.
    return data != null && data.length > 0 || getOwner() != null;
  }
}
