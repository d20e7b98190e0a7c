package app.imaging.psd.internal.engine.core.text;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;
import app.forms.core.exceptions.AppException;
import app.forms.core.exceptions.LoadException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.internal.common.compression.DecompressInputStream;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

class RleRowDecoder {
   private long currentPos;
   private final int columns;
   private final int rowBytes;
   private int rowOffset;
   private DecompressInputStream decoder;
   private int currentRow;
   private final RleChannelReader source;
   private final long startOffset;
   private int padding;

   RleRowDecoder(RleChannelReader source, int offset, int rowBytes, int columns, int padding) {
      this.columns = columns;
      this.rowBytes = rowBytes;
      this.source = source;
      this.startOffset = source.getDataOffset() + (long)source.totalBytes + (long)offset;
      this.currentPos = this.startOffset;
      this.padding = padding;
   }

   // Sums the next run lengths of the table, reloading the buffer whenever an entry lies outside it.
   static int decodeRuns(int count, int[] position, int blockSize, int[] bufferStart, byte[] buffer, PixelStreamWrapper stream, long baseOffset, int entrySize, int[] bufferLength) {
      if (entrySize == 4) {
         int evenLength = buffer.length / 2 << 1;
         int total = 0;

         for(; count > 0; --count) {
            int entryPos = position[0];
            int index;
            locate: {
               int relative = entryPos - bufferStart[0];
               if (relative >= 0) {
                  index = relative;
                  if (relative + 3 < bufferLength[0]) {
                     break locate;
                  }
               }

               stream.seek(baseOffset + (long)entryPos, 0);
               index = MathUtils.minInt(evenLength, blockSize - position[0] % blockSize);
               int read = stream.read(buffer, 0, index);
               if (read != index) {
                  throw new AppException("Cannot load rle table header.");
               }

               bufferStart[0] = entryPos;
               bufferLength[0] = index;
               index = 0;
            }

            total += ByteUtils.readInt(buffer, index);
            position[0] += 4;
         }

         return total;
      } else if (entrySize == 2) {
         int evenLength = buffer.length / 2 << 1;
         int total = 0;

         for(; count > 0; --count) {
            int entryPos = position[0];
            int index;
            locate: {
               int relative = entryPos - bufferStart[0];
               if (relative >= 0) {
                  index = relative;
                  if (relative + 1 < bufferLength[0]) {
                     break locate;
                  }
               }

               stream.seek(baseOffset + (long)entryPos, 0);
               index = MathUtils.minInt(evenLength, blockSize - position[0] % blockSize);
               int read = stream.read(buffer, 0, index);
               if (read != index) {
                  throw new AppException("Cannot load rle table header.");
               }

               bufferStart[0] = entryPos;
               bufferLength[0] = index;
               index = 0;
            }

            total += ByteUtils.readShort(buffer, index);
            position[0] += 2;
         }

         return total;
      } else {
         throw new LoadException("Usupported RLE format");
      }
   }

   public static ResizableList<LayerRecord> stripTrailingWhitespace(ResizableList<LayerRecord> items) {
      ResizableList result = new ResizableList();
      result.addAll(items);

      for(int index = items.size() - 1; index > 0 && isWhitespace(items.get(index)); --index) {
         result.removeAt(index);
      }

      return result;
   }

   public static boolean isWhitespace(LayerRecord item) {
      String text = item.getName();
      return " ".equals(text) || "\r".equals(text) || "\t".equals(text) || "\n".equals(text) || StringUtils2.equalsSafe(text, String.valueOf('\u0003'));
   }

   public void decodeRow(Point2 start, Point2 end, byte[] buffer, int bufferSize, int[] resultOffset, int[] resultLength) {
      int byteOffset = start.getCoordX() * this.source.getHeader().getBitsPerChannel() / 8;
      // Restart from the beginning when moving to another row or backwards within the current one.
      if (this.currentRow != start.getCoordY() || start.getCoordY() == this.currentRow && byteOffset < this.rowOffset) {
         this.currentPos = this.startOffset;
         int rowsToSkip = start.getCoordY();
         if (rowsToSkip > 0) {
            int[] position = new int[]{this.rowBytes};
            int[] bufferStart = new int[]{this.source.dataOffset2};
            int[] bufferLength = new int[]{this.source.tableLength};
            int skipped = decodeRuns(rowsToSkip, position, this.columns, bufferStart, this.source.rleHeader, this.source.getContainer(), this.source.getDataOffset(), this.padding, bufferLength);
            this.source.dataOffset2 = bufferStart[0];
            this.source.tableLength = bufferLength[0];
            this.currentPos += (long)skipped;
         }

         this.rowOffset = 0;
         this.currentRow = start.getCoordY();
         this.decoder = null;
      }

      if (this.decoder == null) {
         int tablePos = this.currentRow * this.padding + this.rowBytes;
         int remainingRows = this.source.getHeader().getHeight() - this.currentRow;
         int[] position = new int[]{tablePos};
         int[] bufferStart = new int[]{this.source.dataOffset2};
         int[] bufferLength = new int[]{this.source.tableLength};
         int compressedSize = decodeRuns(remainingRows, position, this.columns, bufferStart, this.source.rleHeader, this.source.getContainer(), this.source.getDataOffset(), this.padding, bufferLength);
         this.source.dataOffset2 = bufferStart[0];
         this.source.tableLength = bufferLength[0];
         this.source.getContainer().seek(this.currentPos, 0);
         this.decoder = new DecompressInputStream(new PixelStreamWrapper(this.source.getContainer().getWrappedStream()), compressedSize);
      }

      int rowLength = this.source.getRowBytes();
      int toRead = ((end.getCoordX() - 1) * this.source.getHeader().getBitsPerChannel() + this.source.getHeader().getBitsPerChannel() - 1) / 8 - this.rowOffset + ((end.getCoordY() - start.getCoordY() - 1) * rowLength + 1);
      int skip = byteOffset - this.rowOffset;

      while (true) {
         int chunk = MathUtils.minInt(toRead, bufferSize);
         int read = this.decoder.read(buffer, 0, chunk);
         if (read == 0) {
            throw new AppException("The stream has no more information in the compressed data. Possibly the data is corrupt.");
         }

         toRead -= read;
         int advanced = this.rowOffset + read;
         int newOffset = advanced % rowLength;
         int rowsAdvanced = advanced / rowLength;
         this.rowOffset = newOffset;
         this.currentRow += rowsAdvanced;
         if (skip >= read) {
            skip -= read;
            continue;
         }

         resultOffset[0] = skip;
         resultLength[0] = read;
         return;
      }
   }
}
