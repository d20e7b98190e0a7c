/*
 * Decodes integer pixel data through a PixelDecoder and PackBits-encodes the produced bytes row by
 * row into a chunk buffer sized for the worst case. RowPacer counts seek amounts against the frame
 * size. When a chunk is complete, PackBitsChannel writes its encoded bytes, seeks the output by
 * the chunk size and reallocates, until the pixel count is consumed. The pipeline is built lazily
 * on the first decodeInts call. decodeBytes is not supported.
 */
package app.forms.imaging.formats.common.tiff;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.core.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.format.internal.streams.ScanlineListener;
import app.forms.core.shapes.TiffDirectory;

public class PackBitsStripDecoder extends TiffRasterDecoder {
   private app.forms.imaging.formats.common.tiff.TiffRasterDecoder.PixelDecoder decodeState;
   private PackBitsStripDecoder.RowPacer rowPacer;

   public PackBitsStripDecoder(TiffDirectory dir, int width, int height) {
      super(dir, width, height);
   }

   @Override
   public void decodeInts(int[] data, Rect2 rect, FlushableByteWriter out) {
      if (this.decodeState == null) {
         int fs = this.getFrameSize();
         this.decodeState = createDecoder(this.getOptions(), this.getBitsPerSample(), this.getPixelCount(), fs);
         PackBitsStripDecoder.PackBitsChannel sink = new PackBitsStripDecoder.PackBitsChannel(out, fs, this.getOptions().getTotalBitsPerPixel(), this.getBitsPerSample());
         sink.allocate();
         this.rowPacer = new PackBitsStripDecoder.RowPacer(sink, this.getPixelCount(), fs);
      }

      this.decodeState.decode(data, this.rowPacer);
   }

   @Override
   public void decodeBytes(byte[] data, Rect2 rect, FlushableByteWriter out, RenderSettings options) {
      throw new NotImplementedException();
   }

   static final class PackBitsChannel {
      private final FlushableByteWriter sink;
      private final int rowBytes;
      private final int bufferSize;
      private byte[] buffer;
      private int outLength;

      public PackBitsChannel(FlushableByteWriter sink, int frameSize, int stride, int bitsPerSample) {
         this.sink = sink;
         // Row bytes round up: 2400 bits give 300 bytes. scratchFactor adds one header byte per
         // started 128 bytes, here (300 + 127) / 128 = 3, so each row reserves 303 bytes, times
         // frameSize rows.
         int bytesPerRow = (stride * bitsPerSample + 7) / 8;
         int scratchFactor = (bytesPerRow + 127) / 128;
         this.bufferSize = (scratchFactor + bytesPerRow) * frameSize;
         this.rowBytes = bytesPerRow;
      }

      // PackBits-encodes the input row by row into the buffer
      public final void unpackBytes(byte[] data, int length) {
         // ofs is not reset between rows, so row k starts at k * rowBytes in data. Output is
         // appended at outLength until allocate clears it.
         int ofs = 0;

         do {
            int tail = this.rowBytes - 1;
            byte[] target = this.buffer;
            int dst = this.outLength;

            int last = ofs + tail;
            while (ofs <= last) {
               byte rle = data[ofs];

               int reps;
               // This loop counts equal neighbours, up to 127, and leaves ofs on the run's last
               // byte. A single byte gives reps 1 and is not consumed here.
               for (reps = 1; reps < 127 && ofs < last && (data[ofs] & 255) == (data[ofs + 1] & 255); reps++, ofs++) {
               }

               if (reps > 1) {
                  ofs++;
                  // A run is stored as 1 - reps followed by the byte. Example: row AA AA AA BB
                  // encodes as FE AA 00 BB.
                  target[dst++] = (byte)(1 - reps);
                  target[dst++] = rle;
               }

               reps = 0;
               int mark = dst;

               // The literal loop stops only where three equal bytes begin, so a pair of equal
               // bytes stays literal. Bytes go to mark + 1 onward, which keeps the slot at dst
               // free for the header.
               while (reps < 128
                  && (ofs < last && (data[ofs] & 255) != (data[ofs + 1] & 255) || ofs < last - 1 && (data[ofs] & 255) != (data[ofs + 2] & 255))) {
                  reps++;
                  target[++mark] = data[ofs++];
               }

               if (reps > 0) {
                  // The header is count - 1. Example: row 01 02 03 04 copies three bytes here,
                  // then the last-byte case below raises the header to 3 and appends 04.
                  target[dst] = (byte)(reps - 1);
                  mark++;
               }

               // The row's final byte is never consumed by the loops above. It either extends an
               // open literal below 128 bytes or starts a one-byte literal with header 0.
               if (ofs == last) {
                  if (reps > 0 && reps < 128) {
                     target[dst] = (byte)(target[dst] + 1);
                     target[mark] = data[ofs++];
                     dst = mark + 1;
                  } else {
                     target[mark] = 0;
                     target[mark + 1] = data[ofs++];
                     dst = mark + 2;
                  }
               } else {
                  dst = mark;
               }
            }

            this.outLength = dst;
            length -= this.rowBytes;
         } while (length >= this.rowBytes);

         // A length that is not a positive multiple of rowBytes throws only after encoding, so the
         // buffer may already hold that output.
         if (length != 0) {
            throw new ArgumentException("The strip has corrupt data and cannot be decoded.");
         }
      }

      public final void allocate() {
         this.buffer = new byte[this.bufferSize];
         this.outLength = 0;
      }

      public final void finish(int offset) {
         this.sink.write(this.buffer, this.outLength);
         this.sink.seek(offset);
      }
   }

   static final class RowPacer implements ScanlineListener, FlushableByteWriter {
      private final PackBitsStripDecoder.PackBitsChannel writer;
      private final int totalBytes;
      private final int rowBytes;
      private int chunkLimit;
      private int bytesLeft;
      private int chunkRemaining;

      public RowPacer(PackBitsStripDecoder.PackBitsChannel writer, int totalBytes, int rowBytes) {
         this.writer = writer;
         this.totalBytes = totalBytes;
         this.rowBytes = rowBytes;
         this.reset();
      }

      @Override
      public final void write(byte[] b, int count) {
         this.writer.unpackBytes(b, count);
      }

      @Override
      public final void flush() {
         this.seek(this.chunkLimit);
      }

      @Override
      public final void reset() {
         this.chunkRemaining = this.chunkLimit = this.rowBytes;
         this.bytesLeft = this.totalBytes;
         this.writer.allocate();
      }

      @Override
      public final void seek(int offset) {
         this.chunkRemaining -= offset;
         if (this.chunkRemaining == 0) {
            int cap = MathUtils.minInt(this.chunkLimit, this.bytesLeft);
            this.writer.finish(cap);
            this.bytesLeft -= cap;
            if (this.bytesLeft > 0) {
               this.chunkRemaining = MathUtils.minInt(this.chunkLimit, this.bytesLeft);
               this.writer.allocate();
            }
         }
      }
   }
}
