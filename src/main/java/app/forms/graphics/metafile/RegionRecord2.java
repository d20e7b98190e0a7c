/*
 * Converts a rectangle region between its packed scan-line byte layout and a RectRegion holding
 * bounds and a rectangle array. read first walks the scans to check that each leading count is
 * even and matches the trailing count. It then reads the scans again and builds one Rectangle per
 * left/right pair. getDataSize and write both regroup consecutive rectangles with equal top edges
 * into scans, so the size one reports fits the bytes the other writes. Both emit nothing when the
 * region's cached field is null.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import java.awt.Rectangle;

final class RegionRecord2 extends AbstractRecord2 {
   RectRegion regions;

   @Override
   public final void read(byte[] data, int offset, int length) throws SyncException {
      RectRegion region = new RectRegion();
      this.regions = region;
      // Header fields sit at fixed distances from the record start: region size at 8, scan count
      // at 10, bounds at 14 and the first scan at 22.
      int pos = offset + 8;
      int regionSize = EmfMetafileReader.readUnsignedShort(data, pos);
      pos += 2;
      int scanCount = EmfMetafileReader.readUnsignedShort(data, pos);
      pos = pos + 2 + 2;
      region.bounds = EmfMetafileReader.readRectangleShort(data, pos);
      int scanStart = pos + 8;

      // first pass: validate the scans and count the rectangles
      int checkPos = scanStart;
      int rectCount = 0;
      for(int scan = 0; scan < scanCount; ++scan) {
         int valueCount = EmfMetafileReader.readUnsignedShort(data, checkPos);
         checkPos += 2;
         if ((valueCount & 1) == 1) {
            throw new SyncException("Error reading WMF region");
         }

         rectCount += valueCount / 2;
         // Past its count, a scan holds top and bottom (4 bytes) and valueCount x values of 2
         // bytes each, so a count of 4 moves 12 bytes to the trailing count.
         checkPos += valueCount + 4 + valueCount;
         if (valueCount != EmfMetafileReader.readUnsignedShort(data, checkPos)) {
            throw new SyncException("Error reading WMF region");
         }

         checkPos += 2;
      }

      // Rejects a region whose scans reach past its declared size, measured from the record start.
      if (checkPos - offset > regionSize) {
         throw new SyncException("Error reading WMF region");
      }

      region.rects = new Rectangle[rectCount];
      int rectIndex = 0;
      int readPos = scanStart;

      for(int scan = 0; scan < scanCount; ++scan) {
         int valueCount = EmfMetafileReader.readUnsignedShort(data, readPos);
         readPos += 2;
         int pairCount = valueCount / 2;
         short top = EmfMetafileReader.readShort(data, readPos);
         readPos += 2;
         short bottom = EmfMetafileReader.readShort(data, readPos);
         readPos += 2;

         for(int pair = 0; pair < pairCount; ++pair) {
            short left = EmfMetafileReader.readShort(data, readPos);
            readPos += 2;
            short right = EmfMetafileReader.readShort(data, readPos);
            readPos += 2;
            // Each left/right pair spans the scan's full top and bottom; top 10, bottom 20, left 5
            // and right 15 give x 5, y 10, width 10 and height 10.
            region.rects[rectIndex] = new Rectangle(left, top, right - left, bottom - top);
            ++rectIndex;
         }

         readPos += 2;
      }

      // Pointing cached at the region itself marks it as populated, which getDataSize and write
      // check before emitting anything.
      region.cached = region;
      Math.max(readPos - offset, regionSize);
   }

   @Override
   public final void render(RenderContext canvas, WmfImage image, int index) throws SyncException {
      canvas.addObject(this.regions);
      super.render(canvas, image, index);
   }

   @Override
   public final short getRecordType() {
      return 1791;
   }

   @Override
   protected final int getDataSize() {
      RectRegion region = this.regions;
      if (region.cached == null) {
         return 0;
      } else {
         int scanCount = 0;
         int index = 0;

         while(index < region.rects.length) {
            int next = index + 1;
            Rectangle rect = region.rects[index];

            // rectangles sharing a top edge form one scan
            while(next < region.rects.length && rect.y == region.rects[next].y) {
               ++next;
            }

            ++scanCount;
            index = next;
         }

         // The size is 4 bytes per rectangle for left and right, 8 per scan for count, top, bottom
         // and trailing count, plus a 22-byte header; two rectangles at top 0 and one at top 10
         // give 12 + 22 + 16 = 50.
         return (region.rects.length << 2) + 22 + (scanCount << 3);
      }
   }

   @Override
   protected final Object clone() {
      RegionRecord2 copy = new RegionRecord2();
      copy.regions = this.regions;
      return copy;
   }

   @Override
   public final int write(byte[] data, int offset) {
      RectRegion region = this.regions;
      RectRegion cached = region.cached;
      if (cached == null) {
         return offset;
      } else {
         int index = 0;
         EmfMetafileReader.putShort(data, offset, (short)0);
         int pos = offset + 2;
         EmfMetafileReader.putShort(data, pos, (short)6);
         pos += 2;
         EmfMetafileReader.putInt(data, pos, cached.rects.length);
         // Size, scan count and largest scan are known only after the loop, so their slots at
         // offsets 8, 10 and 12 are skipped here and filled in at the end.
         int sizePos = pos + 4;
         int boundsPos = sizePos + 6;
         EmfMetafileReader.putRectangleShort(data, boundsPos, cached.bounds);
         int scanCount = 0;
         int writePos = boundsPos + 8;
         int maxScan = 0;

         while(index < region.rects.length) {
            int next = index + 1;
            Rectangle rect = region.rects[index];

            while(next < region.rects.length && rect.y == region.rects[next].y) {
               ++next;
            }

            int rectsInScan = next - index;
            if (maxScan < rectsInScan) {
               maxScan = rectsInScan;
            }

            ++scanCount;
            short valueCount = (short)(rectsInScan << 1);
            EmfMetafileReader.putShort(data, writePos, valueCount);
            writePos += 2;
            EmfMetafileReader.putShort(data, writePos, (short)rect.y);
            writePos += 2;
            // The scan's top and bottom come from the first rectangle of the group only.
            EmfMetafileReader.putShort(data, writePos, (short)(rect.y + rect.height));
            writePos += 2;

            for(; index < next; ++index) {
               EmfMetafileReader.putShort(data, writePos, (short)region.rects[index].x);
               writePos += 2;
               EmfMetafileReader.putShort(data, writePos, (short)(region.rects[index].x + region.rects[index].width));
               writePos += 2;
            }

            EmfMetafileReader.putShort(data, writePos, valueCount);
            writePos += 2;
            index = next;
         }

         // The total byte count from the record start, which read compares against the declared
         // region size.
         EmfMetafileReader.putShort(data, sizePos, (short)(writePos - offset));
         EmfMetafileReader.putShort(data, sizePos + 2, (short)scanCount);
         sizePos += 4;
         // The largest scan is stored as a value count, two per rectangle, the same unit as each
         // scan's count.
         EmfMetafileReader.putShort(data, sizePos, (short)(maxScan << 1));
         return writePos;
      }
   }
}
