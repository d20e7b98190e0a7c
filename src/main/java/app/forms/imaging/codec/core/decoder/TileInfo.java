/*
 * Groups the layout and sample data of one tile: column and row counts, channel and pixel counts,
 * byte offset, row size, data length, total size, a list of FrameGroup entries, and sample arrays
 * in both int and float form. Each field is set and read through its own accessor with no checks
 * between them, so keeping the sizes consistent with the arrays falls to callers.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.core.collections.ResizableList;

public class TileInfo {
   private int columns;
   private int rows;
   /**
    * Stored by reference; setFrames replaces the whole list rather than adding to it.
    */
   private ResizableList<FrameGroup> frames;
   private int channelCount;
   private long byteOffset;
   private int pixelCount;
   /**
    * Held alongside floatData; both arrays are stored by reference, and neither setter clears the
    * other.
    */
   private int[] intData;
   private float[] floatData;
   private long rowSize;
   private long dataLength;
   private long totalSize;

   public long getRowSize() {
      return this.rowSize;
   }

   public void setByteOffset(long byteOffset) {
      this.byteOffset = byteOffset;
   }

   public int getRows() {
      return this.rows;
   }

   public void setChannelCount(int channelCount) {
      this.channelCount = channelCount;
   }

   public void setRows(int rows) {
      this.rows = rows;
   }

   public void setColumns(int columns) {
      this.columns = columns;
   }

   public void setFloatData(float[] floatData) {
      this.floatData = floatData;
   }

   public void setFrames(ResizableList<FrameGroup> frames) {
      this.frames = frames;
   }

   public long getTotalSize() {
      return this.totalSize;
   }

   public void setRowSize(long rowSize) {
      this.rowSize = rowSize;
   }

   public int getPixelCount() {
      return this.pixelCount;
   }

   public void setDataLength(long dataLength) {
      this.dataLength = dataLength;
   }

   public float[] getFloatData() {
      return this.floatData;
   }

   public void setTotalSize(long totalSize) {
      this.totalSize = totalSize;
   }

   public long getDataLength() {
      return this.dataLength;
   }

   public ResizableList<FrameGroup> getFrames() {
      return this.frames;
   }

   public int getColumns() {
      return this.columns;
   }

   public long getByteOffset() {
      return this.byteOffset;
   }

   public void setPixelCount(int pixelCount) {
      this.pixelCount = pixelCount;
   }

   public void setIntData(int[] intData) {
      this.intData = intData;
   }

   public int getChannelCount() {
      return this.channelCount;
   }

   public int[] getIntData() {
      return this.intData;
   }
}
