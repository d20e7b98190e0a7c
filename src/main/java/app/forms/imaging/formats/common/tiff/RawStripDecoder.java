/*
 * Passes integer pixel data through a PixelDecoder straight to the output writer with no encoding.
 * PassThroughSink forwards write, flush and seek unchanged, and its reset does nothing. The pixel
 * decoder is built once in the constructor, while decodeInts wraps each call's output in a new
 * sink. decodeBytes is not supported.
 */
package app.forms.imaging.formats.common.tiff;

import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.FlushableByteWriter;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.format.internal.streams.ScanlineListener;
import app.forms.core.shapes.TiffDirectory;

public class RawStripDecoder extends TiffRasterDecoder {
   private RawStripDecoder.PassThroughSink sinkPacer;
   private final app.forms.imaging.formats.common.tiff.TiffRasterDecoder.PixelDecoder decodeState;

   public RawStripDecoder(TiffDirectory dir, int width, int height) {
      super(dir, width, height);
      // Built once from width, height and frame size, then reused by every decodeInts call.
      this.decodeState = createDecoder(this.getOptions(), width, height, this.getFrameSize());
   }

   @Override
   public void decodeInts(int[] data, Rect2 rect, FlushableByteWriter out) {
      // Null data is skipped. Otherwise a new sink wraps this call's out, so each call may target
      // a different writer.
      if (data != null) {
         this.sinkPacer = new RawStripDecoder.PassThroughSink(out);
         this.decodeState.decode(data, this.sinkPacer);
      }
   }

   @Override
   public void decodeBytes(byte[] data, Rect2 rect, FlushableByteWriter out, RenderSettings settings) {
      throw new NotImplementedException();
   }

   /**
    * There is no chunk counting here: seek positions reach the wrapped writer as given, and the
    * constructor's reset call has no effect.
    */
   static final class PassThroughSink implements ScanlineListener, FlushableByteWriter {
      private final FlushableByteWriter sink;

      public PassThroughSink(FlushableByteWriter sink) {
         this.sink = sink;
         this.reset();
      }

      @Override
      public final void write(byte[] b, int count) {
         this.sink.write(b, count);
      }

      @Override
      public final void flush() {
         this.sink.flush();
      }

      @Override
      public final void reset() {
      }

      @Override
      public final void seek(int position) {
         this.sink.seek(position);
      }
   }
}
