/*
 * Collects pixel data for one fixed rectangle and passes it to a block writer once the whole
 * rectangle is available. A call whose bounds equal the rectangle is processed at once. Partial
 * calls are copied into a staging buffer, allocated on first use, at their position within the
 * rectangle. The buffered data is processed when a call ends at the rectangle's bottom-right
 * corner. Processing resamples the bytes into per-component tiles, then writes a frame header and
 * the blocks through a BlockWriter to the writer given at construction.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.lib.core.base.data.array.flat.FlatArray;
import app.lib.core.base.data.array.flat.FlatArrayBase;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;

public class ImageDecodeTask extends DisposableResource implements PixelConverter {
   /**
    * The full rectangle; the constructor's bounds are copied into it rather than kept as the
    * caller's object.
    */
   private final Rect2 tracker = new Rect2();
   private final ShortBitWriter sourceData;
   private final ColorComponent imageInfo;
   private final MemoryScope scope;
   /**
    * Staging buffer of tracker width times component count bytes per row, by tracker height rows;
    * null until the first partial call and after release.
    */
   private BufferProxy<Byte> cachedOutput;

   public ImageDecodeTask(ShortBitWriter writer, ColorComponent info, Rect2 bounds, MemoryScope scope) {
      this.sourceData = writer;
      this.imageInfo = info;
      bounds.copyTo(this.tracker);
      this.scope = scope;
   }

   /**
    * Adds a frame header built from info. When info's width is zero it then adds one block per
    * component, each plane with its own offset; otherwise it adds all planes as one list. Finally
    * it writes all collected entries to writer.
    */
   public static void decodeScan(FlatArray<Byte>[] planes, int[] offsets, ShortBitWriter writer, ColorComponent info) {
      BlockWriter blockWriter = new BlockWriter(writer);
      int count = info.getCount();
      blockWriter.addEntry(MarkerSegment.createFrameHeader(info.getMultiplier(), info.getLineCount(), info.getDataWidth(), count, info.getBytes(), info.getRawBytes()));
      if (info.getWidth() == 0) {
         for(int i = 0; i < count; ++i) {
            blockWriter.addBlock(i, planes[i], offsets[i], info);
         }
      } else {
         blockWriter.addBlockList(planes, offsets, info);
      }

      blockWriter.writeEntries();
   }

   /**
    * Splits data into per-component tiles through a TileResampler that allocates from scope, and
    * writes them with every offset zero. The tiles are disposed afterwards, so nothing may keep
    * them past this call.
    */
   private void decodeBlocks(FlatArray<Byte> data) {
      TileResampler resampler = new TileResampler();
      resampler.setAllocator(this.scope);
      BufferProxy<Byte>[] tiles = resampler.shrink(data, 0, this.imageInfo, this.tracker.copy());
      int[] offsets = new int[this.imageInfo.getCount()];
      FlatArray[] planes = new FlatArray[tiles.length];
      System.arraycopy(tiles, 0, planes, 0, tiles.length);
      decodeScan(planes, offsets, this.sourceData, this.imageInfo);

      for(BufferProxy<Byte> tile : tiles) {
         tile.dispose();
      }

   }

   @Override
   public void convertPixelsWithInfo(Rect2 bounds, byte[] pixels, Point2 sourcePoint, Point2 targetPoint, PaintState state) {
      throw new NotImplementedException();
   }

   @Override
   public void convertPixels(Rect2 bounds, byte[] pixels, Point2 sourcePoint, Point2 targetPoint) {
      if (Rect2.sameBounds(bounds, this.tracker)) {
         this.decodeBlocks(FlatArrayBase.wrap(pixels));
      } else {
         if (this.cachedOutput == null) {
            this.cachedOutput = this.scope.allocateDefault(Byte.class, new Rect2(Point2.newOrigin(), new SizeF(this.tracker.getWidth() * this.imageInfo.getCount(), this.tracker.getHeight())));
         }

         int height = bounds.getHeight();
         // A part spanning the rectangle's full width maps to contiguous buffer rows, so one copy
         // is enough. E.g. tracker top 0 and width 10 with 3 components, and a part at top 4 with
         // height 2: it copies 60 bytes starting at 4*10*3 = 120.
         if (bounds.getX() == this.tracker.getX() && bounds.getWidth() == this.tracker.getWidth()) {
            TileConfig.copyRange(FlatArrayBase.wrap(pixels), 0, this.cachedOutput, (bounds.getTop() - this.tracker.getTop()) * bounds.getWidth() * this.imageInfo.getCount(), bounds.getWidth() * height * this.imageInfo.getCount());
         } else {
            // Otherwise each row goes to its own offset, ((row y minus tracker top) times tracker
            // width plus x offset) times components. E.g. tracker at (0,0) and width 10, a part at
            // (4,2) with width 3, and 3 components: row 0 copies 9 bytes to (2*10+4)*3 = 72.
            for(int row = 0; row < height; ++row) {
               TileConfig.copyRange(FlatArrayBase.wrap(pixels), bounds.getWidth() * row * this.imageInfo.getCount(), this.cachedOutput, ((bounds.getTop() + row - this.tracker.getTop()) * this.tracker.getWidth() + bounds.getX() - this.tracker.getX()) * this.imageInfo.getCount(), bounds.getWidth() * this.imageInfo.getCount());
            }
         }

         // the whole area is buffered once its last part has arrived
         if (bounds.getRight() == this.tracker.getRight() && bounds.getBottom() == this.tracker.getBottom()) {
            this.decodeBlocks(this.cachedOutput.getDelegate());
         }
      }

   }

   @Override
   protected final void onRelease() {
      // Frees the staging buffer, if one was allocated, before the base class's own release.
      if (this.cachedOutput != null) {
         this.cachedOutput.dispose();
         this.cachedOutput = null;
      }

      super.onRelease();
   }
}
