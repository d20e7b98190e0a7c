package app.forms.runtime.platform.io;

import library.imaging.format.internal.file.photoshop.tasks.AsyncTask2;
import app.forms.common.runtime.interop.system.core.DeferredValue;
import app.forms.imaging.core.ChunkProcessor;

/**
 * Runs a read through a stream's read action and hands the result back to it.
 */
final class ReadCompletion extends AsyncTask2 {
   private AbstractStream.ReadAction sink;
   private byte data[];
   private int count;
   private int offset;

   /**
    * Constructs ReadCompletion
    * 
    * @param sink The read action to run.
    * @param task Passed on to the base task.
    * @param onComplete Passed on to the base task.
    * @param state Passed on to the base task.
    * @param data The buffer passed to the read.
    * @param offset The offset within the buffer to start at.
    * @param count The number of bytes to read.
    */
   ReadCompletion(final AbstractStream.ReadAction sink, final DeferredValue task, final ChunkProcessor onComplete, final Object state, final byte[] data, final int offset, final int count) {
      super(task, onComplete, state);
      this.sink = sink; this.data = data; this.offset = offset; this.count = count;
   }

   @Override
   public final void doWork() {
      // Runs the read on the stored buffer range and passes the returned value straight to
      // complete on the same action.
      this.sink.setValue(this.sink.read(this.data, this.offset, this.count));
   }
}
