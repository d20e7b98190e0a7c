/*
 * Decodes integer pixel data through a PixelDecoder and routes the resulting bytes into RowPacer.
 * RowPacer cuts the stream into chunks of the frame size and has ChunkWriter deflate each chunk
 * into memory before writing it out. The decoder, writer and pacer are built on the first
 * decodeInts call and then reused. When the seek amounts of a chunk add up to its size, the
 * compressed bytes are written, the output is seeked by that size, and a new chunk opens, until
 * the pixel count is used up. decodeBytes is not supported.
 */
package app.forms.imaging.formats.common.tiff;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.core.internal.common.compression.DeflateStream;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.format.internal.streams.ScanlineListener;
import app.forms.core.shapes.TiffDirectory;
import app.forms.runtime.platform.io.ByteArraySource;

public class FilteredStripDecoder extends TiffRasterDecoder {
   /**
    * Null until the first decodeInts call, so its presence shows that the pipeline is already
    * built.
    */
   private app.forms.imaging.formats.common.tiff.TiffRasterDecoder.PixelDecoder decodeState;
   private FilteredStripDecoder.RowPacer rowPacer;
   private final boolean predictive;
   private int bitsPerSample3;
   private int rowCount;
   private int tileWidth;
   /**
    * Passed to ChunkWriter as rowBytes, which only reaches the DeflateStream constructor.
    */
   private int sampleCount = 6;

   public FilteredStripDecoder(TiffDirectory dir, int width, int height, boolean predictive) {
      super(dir, width, height);
      this.predictive = predictive;
   }

   @Override
   public void decodeInts(int[] data, Rect2 rect, FlushableByteWriter out) {
      if (this.decodeState == null) {
         int fs = this.getFrameSize();
         // Setup runs once, so the out given to later calls is ignored and the chunk writer keeps
         // the first one.
         this.decodeState = createDecoder(this.getOptions(), this.getBitsPerSample(), this.getPixelCount(), fs);
         FilteredStripDecoder.ChunkWriter sink = new FilteredStripDecoder.ChunkWriter(fs, out, this.sampleCount, this.predictive);
         sink.open();
         // The pacer's total is the pixel count, and its chunk size is the frame size.
         this.rowPacer = new FilteredStripDecoder.RowPacer(sink, this.getPixelCount(), fs);
      }

      this.decodeState.decode(data, this.rowPacer);
   }

   @Override
   public void decodeBytes(byte[] data, Rect2 rect, FlushableByteWriter out, RenderSettings options) {
      throw new NotImplementedException();
   }

   public void setBitsPerSample(int values) {
      this.bitsPerSample3 = values;
   }

   public void setRowCount(int values) {
      this.rowCount = values;
   }

   public void setTileWidth(int values) {
      this.tileWidth = values;
   }

   static final class ChunkWriter {
      private DeflateStream deflater;
      private final FlushableByteWriter output;
      private ByteArraySource buffer;
      private final int rowBytes;
      private final boolean predictive;

      public ChunkWriter(int frameSize, FlushableByteWriter output, int rowBytes, boolean predictive) {
         this.output = output;
         this.rowBytes = rowBytes;
         this.predictive = predictive;
      }

      public final void writeBytes(byte[] data, int length) {
         // open must run before this call, or deflater is still null.
         this.deflater.write(data, 0, length);
      }

      public final void open() {
         this.buffer = new ByteArraySource();
         // Each open starts an empty buffer, so a chunk never carries compressed bytes from the
         // previous one.
         this.deflater = new DeflateStream(this.buffer, this.rowBytes, this.predictive, false);
      }

      public final void finish(int offset) {
         // Flushing before dispose pushes pending compressed data into the buffer. The whole
         // buffer is then written, and the output is seeked by offset, the chunk's uncompressed
         // size.
         this.deflater.flush();
         this.deflater.dispose();
         byte[] buf = this.buffer.toByteArray();
         this.output.write(buf, buf.length);
         this.output.seek(offset);
      }
   }

   static final class RowPacer implements ScanlineListener, FlushableByteWriter {
      private final FilteredStripDecoder.ChunkWriter writer;
      private final int totalBytes;
      private final int rowBytes;
      private int chunkLimit;
      private int bytesLeft;
      private int chunkRemaining;

      public RowPacer(FilteredStripDecoder.ChunkWriter writer, int totalBytes, int rowBytes) {
         this.writer = writer;
         this.totalBytes = totalBytes;
         this.rowBytes = rowBytes;
         this.reset();
      }

      @Override
      public final void write(byte[] b, int count) {
         this.writer.writeBytes(b, count);
      }

      @Override
      public final void flush() {
         this.seek(this.chunkLimit);
      }

      @Override
      public final void reset() {
         // reset also runs from the constructor, so building a pacer restarts the count and opens
         // a chunk.
         this.chunkRemaining = this.chunkLimit = this.rowBytes;
         this.bytesLeft = this.totalBytes;
         this.writer.open();
      }

      @Override
      public final void seek(int position) {
         // Example with totalBytes 10 and rowBytes 4: seek(4) finishes a chunk of 4 and leaves 6.
         // The next seek(4) finishes another 4 and leaves 2, so chunkRemaining becomes 2. seek(2)
         // finishes the last chunk of 2, and nothing reopens.
         this.chunkRemaining -= position;
         if (this.chunkRemaining == 0) {
            int cap = MathUtils.minInt(this.chunkLimit, this.bytesLeft);
            this.writer.finish(cap);
            this.bytesLeft -= cap;
            if (this.bytesLeft > 0) {
               this.chunkRemaining = MathUtils.minInt(this.chunkLimit, this.bytesLeft);
               this.writer.open();
            }
         }
      }
   }
}
