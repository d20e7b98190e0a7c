/*
 * Copies pixel rows between a caller's byte array and a shared flat target buffer, in either
 * direction, moving the target offset forward by a fixed step after each row.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.lib.core.base.data.array.flat.FlatArray;
import app.lib.core.base.data.array.flat.FlatArrayBase;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;

public class CopyRowTask implements RawFilter {
   private final int step;
   private final FlatArray<Byte> target;
   /**
    * Target position of the next row; each readRow or writeRow moves it forward by step, so rows
    * must be passed in order.
    */
   private int offset;
   private final int pixelStride;

   public CopyRowTask(FlatArray<Byte> target, int offset, int pixelStride, int step) {
      this.target = target;
      this.offset = offset;
      this.pixelStride = pixelStride;
      this.step = step;
   }

   @Override
   public void readRow(byte[] row, int rowOffset, int width, int unused) {
      // The byte count is width times pixelStride, e.g. 100 pixels at 3 bytes each copy 300 bytes.
      TileConfig.copyRange(this.target, this.offset, FlatArrayBase.wrap(row), rowOffset, width * this.pixelStride);
      this.offset += this.step;
   }

   @Override
   public void writeRow(byte[] row, int rowOffset, int width, int unused) {
      TileConfig.copyRange(FlatArrayBase.wrap(row), rowOffset, this.target, this.offset, width * this.pixelStride);
      this.offset += this.step;
   }
}
