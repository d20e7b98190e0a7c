/*
 * Writes the tags of one TIFF directory by walking an ordered list of numeric tag ids and calling,
 * for each id, the PixelLoaderBase method that emits that tag. The constructor fixes the loader,
 * the id source and the skip flag. writeTags then reads the ids once per call and filters them
 * against the TiffDirectory before dispatch. Output order is exactly the source's id order, and
 * the writer itself keeps nothing between calls beyond its three fields.
 */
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
  /**
   * Decides whether writeTags filters ids against the options; the only constructor always
   * overwrites this initializer.
   */
  private boolean skipUnsupported = true;
  /**
   * Receives every write call for as long as this writer is used.
   */
  private PixelLoaderBase builder;
  /**
   * Supplies which ids are visited and in what order; it is queried once at the start of each
   * writeTags call.
   */
  private IntArraySource tagIds;

  /**
   * The builder is required; a null tag provider falls back to CodeTable, so tagIds is
   * never null after construction.
   */
  public TiffTagWriter(PixelLoaderBase builder, IntArraySource tagIds, boolean skipUnsupported) {
    // A null builder throws before any field is assigned, so no half-built writer can exist.
    if (builder == null) {
      throw new ArgumentNullException("builder");
    } else {
      // With this flag false, writeTags sends every listed id whatever the options hold, so the
      // builder is called even for tags the options lack.
      this.skipUnsupported = skipUnsupported;
      this.builder = builder;
      this.tagIds = tagIds == null ? new CodeTable() : tagIds;
    }
  }

  // Writes each tag in the provider's order, leaving out tags the options exclude when skipping is on.
  public void writeTags(TiffDirectory imageOptions) {
    // Null options throw before any tag is sent, so the builder never sees a partial directory.
    if (imageOptions == null) {
      throw new ArgumentNullException("imageOptions");
    } else {
      int[] ids = this.tagIds.getCodes();
      // An empty id array writes nothing and returns normally.
      int count = ids.length;

      for(int index = 0; index < count; ++index) {
        // Ids are not deduplicated: an id listed twice is filtered twice and the builder gets two
        // calls for it.
        int tagType = ids[index];
        // With skipping on, only tags the options hold are written (the caller adds placeholders
        // for the strip tags and a default RowsPerStrip first); with skipping off, every id is.
        if (!this.skipUnsupported || imageOptions.containsTag(tagType)) {
          // An id with no matching case falls through silently, so adding a tag needs both a
          // provider entry and a case here. The ids are those of the TIFF tag table
          // (TiffTagValue); the loader computes the eleven it has an apply step for, and writes
          // every other one as the options hold it.
          switch(tagType) {
          // Tags 254 and 255, like every other writeTagN case, pass straight to the loader method
          // with the same number and do no work here.
          case 254:
            this.builder.writeTag254();
            break;
          case 255:
            this.builder.writeTag255();
            break;
          // 256 to 259 and 262 are the first five apply cases; their method names tie them to
          // image width, image length, bits per sample, compression and photometric
          // interpretation.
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
          case 263:
            this.builder.writeTag263();
            break;
          case 264:
            this.builder.writeTag264();
            break;
          case 265:
            this.builder.writeTag265();
            break;
          case 266:
            this.builder.writeTag266();
            break;
          case 269:
            this.builder.writeTag269();
            break;
          case 270:
            this.builder.writeTag270();
            break;
          case 271:
            this.builder.writeTag271();
            break;
          case 272:
            this.builder.writeTag272();
            break;
          // Strip offsets (273), rows per strip (278) and strip byte counts (279) are dispatched
          // independently, so their relative order comes only from the id source and not from this
          // switch.
          case 273:
            this.builder.applyStripOffsets();
            break;
          case 274:
            this.builder.writeTag274();
            break;
          case 277:
            this.builder.writeTag277();
            break;
          case 278:
            this.builder.applyRowsPerStrip();
            break;
          case 279:
            this.builder.applyStripByteCounts();
            break;
          case 280:
            this.builder.writeTag280();
            break;
          case 281:
            this.builder.writeTag281();
            break;
          // 282 and 283 are the resolution apply cases; the unit tag 296 that goes with them has
          // its own case below, and the source may list it in any order relative to them.
          case 282:
            this.builder.applyXResolution();
            break;
          case 283:
            this.builder.applyYResolution();
            break;
          case 284:
            this.builder.writeTag284();
            break;
          case 285:
            this.builder.writeTag285();
            break;
          case 286:
            this.builder.writeTag286();
            break;
          case 287:
            this.builder.writeTag287();
            break;
          case 288:
            this.builder.writeTag288();
            break;
          case 289:
            this.builder.writeTag289();
            break;
          case 290:
            this.builder.writeTag290();
            break;
          case 291:
            this.builder.writeTag291();
            break;
          case 292:
            this.builder.writeTag292();
            break;
          case 293:
            this.builder.writeTag293();
            break;
          // 296 is the last of the eleven apply cases.
          case 296:
            this.builder.applyResolutionUnit();
            break;
          case 297:
            this.builder.writeTag297();
            break;
          case 300:
            this.builder.writeTag300();
            break;
          case 301:
            this.builder.writeTag301();
            break;
          case 305:
            this.builder.writeTag305();
            break;
          case 306:
            this.builder.writeTag306();
            break;
          case 315:
            this.builder.writeTag315();
            break;
          case 316:
            this.builder.writeTag316();
            break;
          case 317:
            this.builder.writeTag317();
            break;
          case 318:
            this.builder.writeTag318();
            break;
          case 319:
            this.builder.writeTag319();
            break;
          case 320:
            this.builder.writeTag320();
            break;
          case 321:
            this.builder.writeTag321();
            break;
          case 322:
            this.builder.writeTag322();
            break;
          case 323:
            this.builder.writeTag323();
            break;
          case 324:
            this.builder.writeTag324();
            break;
          case 325:
            this.builder.writeTag325();
            break;
          case 326:
            this.builder.writeTag326();
            break;
          case 327:
            this.builder.writeTag327();
            break;
          case 328:
            this.builder.writeTag328();
            break;
          case 330:
            this.builder.writeTag330();
            break;
          case 332:
            this.builder.writeTag332();
            break;
          case 333:
            this.builder.writeTag333();
            break;
          case 334:
            this.builder.writeTag334();
            break;
          case 336:
            this.builder.writeTag336();
            break;
          case 337:
            this.builder.writeTag337();
            break;
          case 338:
            this.builder.writeTag338();
            break;
          case 339:
            this.builder.writeTag339();
            break;
          case 340:
            this.builder.writeTag340();
            break;
          case 341:
            this.builder.writeTag341();
            break;
          case 342:
            this.builder.writeTag342();
            break;
          case 343:
            this.builder.writeTag343();
            break;
          case 344:
            this.builder.writeTag344();
            break;
          case 345:
            this.builder.writeTag345();
            break;
          case 346:
            this.builder.writeTag346();
            break;
          case 347:
            this.builder.writeTag347();
            break;
          case 351:
            this.builder.writeTag351();
            break;
          // Ids from 512 up are dispatched the same way as the lower writeTagN cases; the switch
          // does no range checks, only exact matches.
          case 512:
            this.builder.writeTag512();
            break;
          case 513:
            this.builder.writeTag513();
            break;
          case 514:
            this.builder.writeTag514();
            break;
          case 515:
            this.builder.writeTag515();
            break;
          case 517:
            this.builder.writeTag517();
            break;
          case 518:
            this.builder.writeTag518();
            break;
          case 519:
            this.builder.writeTag519();
            break;
          case 520:
            this.builder.writeTag520();
            break;
          case 521:
            this.builder.writeTag521();
            break;
          case 529:
            this.builder.writeTag529();
            break;
          case 530:
            this.builder.writeTag530();
            break;
          case 531:
            this.builder.writeTag531();
            break;
          case 532:
            this.builder.writeTag532();
            break;
          // The ids need not be contiguous: 700 and the five-digit ids are simply further exact
          // cases.
          case 700:
            this.builder.writeTag700();
            break;
          case 32781:
            this.builder.writeTag32781();
            break;
          case 32953:
            this.builder.writeTag32953();
            break;
          case 33432:
            this.builder.writeTag33432();
            break;
          case 34665:
            this.builder.writeTag34665();
            break;
          // The last case has no break, but it ends the switch, so control leaves the same way as
          // in every other case.
          case 34675:
            this.builder.writeTag34675();
          }
        }
      }

    }
  }
}
