package imaging.library.core.graphics.fileformats.internal.tiff;

import app.forms.imaging.internal.common.core.loaders.PixelLoaderBase;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.engine.impl.core.codes.CodeTable;
import app.forms.engine.impl.core.codes.IntArraySource;
import app.forms.core.shapes.TiffDirectory;

/**
 * Drives a PixelLoaderBase through the tag ids an IntArraySource supplies, calling the builder's
 * write method that matches each id.
 */
public class TiffTagWriter {
  private boolean skipUnsupported = true;
  private PixelLoaderBase builder;
  private IntArraySource tagIds;

  /**
   * The builder is required; a null tag provider falls back to CodeTable, so tagIds is
   * never null after construction.
   */
  public TiffTagWriter(PixelLoaderBase builder, IntArraySource tagIds, boolean skipUnsupported) {
    if (builder == null) {
      throw new ArgumentNullException("builder");
    } else {
      this.skipUnsupported = skipUnsupported;
      this.builder = builder;
      this.tagIds = tagIds == null ? new CodeTable() : tagIds;
    }
  }

  // Writes each tag in the provider's order, leaving out tags the options exclude when skipping is on.
  public void writeTags(TiffDirectory imageOptions) {
    if (imageOptions == null) {
      throw new ArgumentNullException("imageOptions");
    } else {
      // Output order is exactly the order of this array; an id listed twice is written twice, and
      // an empty array writes nothing.
      int[] ids = this.tagIds.getCodes();
      int count = ids.length;

      for(int index = 0; index < count; ++index) {
        int tagType = ids[index];
        // With skipping on, only tags the options hold are written (the caller adds placeholders
        // for the strip tags and a default RowsPerStrip first); with skipping off, every id is.
        if (!this.skipUnsupported || imageOptions.containsTag(tagType)) {
          // An id with no matching case falls through silently, so adding a tag needs both a
          // provider entry and a case here.
          // The tag tables (CodeTable and its subclasses) list 256, 257, 259, 262, 258, 277, 338,
          // 278, 320, 273, 279, 296, 282 and 283; each has the loader hook below that writes it.
          // ExtraSamples (338) has no hook in any loader, and ids outside the tables are not
          // written.
          switch(tagType) {
          case 256:
            this.builder.applyImageWidth();
            break;
          case 257:
            this.builder.applyImageLength();
            break;
          case 258:
            this.builder.applyBitsPerSample();
            break;
          case 259:
            this.builder.applyCompression();
            break;
          case 262:
            this.builder.applyPhotometric();
            break;
          case 273:
            this.builder.applyStripOffsets();
            break;
          case 277:
            this.builder.applyDefaults();
            break;
          case 278:
            this.builder.applyRowsPerStrip();
            break;
          case 279:
            this.builder.applyStripByteCounts();
            break;
          case 282:
            this.builder.applyXResolution();
            break;
          case 283:
            this.builder.applyYResolution();
            break;
          case 296:
            this.builder.applyResolutionUnit();
            break;
          case 320:
            this.builder.refreshCache();
            break;
          default:
            break;
          }
        }
      }

    }
  }
}
