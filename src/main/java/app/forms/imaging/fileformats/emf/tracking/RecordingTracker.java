/*
 * Round-trips each tracked value through its own temporary file. track serializes the value with
 * the codec registered for its class and reads a copy back. It then keeps the file's streams open
 * as a pending disposable. collect hands over everything tracked since the previous collect as one
 * disposable and empties the list: null when nothing was tracked, the lone call when one was,
 * otherwise a composite.
 */
package app.forms.imaging.fileformats.emf.tracking;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.port.system.core.io.FileSystem;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.FileChecker;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.library.internal.platform.drawing.core.streams.LockedSeekableStream;
import app.forms.runtime.platform.io.AsyncFileStream;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;

import java.util.Iterator;

public class RecordingTracker implements Tracker {
   /**
    * Pending per-value file resources, in the order they were tracked.
    */
   private final ResizableList<Disposable2> disposables = new ResizableList<>();

   @Override
   public final <T> T track(T value) {
      if (value == null) {
         // A null value gets no file and nothing is recorded.
         return null;
      } else {
         // Each tracked value gets a fresh temporary file name, so calls never share a stream.
         RecordingTracker.TrackedCall call = new RecordingTracker.TrackedCall(FileSystem.getTempFileName());
         value = call.run(value);
         this.disposables.addItem(call);
         return value;
      }
   }

   @Override
   public final Disposable2 collect() {
      int size = this.disposables.size();
      Object result;
      if (size != 0) {
         if (size != 1) {
            result = new RecordingTracker.CompositeDisposable(this.disposables);
         } else {
            result = this.disposables.get(0);
         }
      } else {
         result = null;
      }

      // Clearing here means a later collect returns only values tracked after this call.
      this.disposables.clear();
      return (Disposable2)result;
   }

   static final class CompositeDisposable extends ResizableList<Disposable2> implements Disposable2 {
      public CompositeDisposable(Traversable<Disposable2> items) {
         super(items);
      }

      @Override
      public final void dispose() {
         Iterator<Disposable2> iterator = this.iterator();

         while(iterator.hasNext()) {
            iterator.next().dispose();
         }

         this.clear();
      }
   }

   static final class TrackedCall implements Disposable2 {
      private final String key;
      private final AsyncFileStream handle;
      private final LockedSeekableStream session;
      private final BinaryWriter cache;
      private final BinaryReader reader;

      /**
       * Opens the file and wraps one seekable stream with both a writer and a reader, so a value
       * can be read back from where it was written.
       */
      public TrackedCall(String key) {
         this.key = key;
         this.handle = FileChecker.openFile(key, 2);
         this.session = new LockedSeekableStream(this.handle);
         this.cache = new BinaryWriter(this.session);
         this.reader = new BinaryReader(this.session);
      }

      // Writes the value through its codec and reads a copy back from the same stream.
      public final <T> T run(T value) {
         Codec codec = Registry.resolveCodec(ReferenceUtil.classOf(value));
         // Position before writing, returned to for reading the copy back.
         long position = this.session.getPosition();
         codec.write(value, this.cache);
         // Returns to the position taken above, so the copy is read from where it was written.
         this.session.setPosition(position);
         return (T) codec.read(this.reader);
      }

      @Override
      public final void dispose() {
         // The session and handle are closed before deletion, so the file is removed only once
         // nothing holds it open.
         this.session.dispose();
         this.handle.dispose();
         FileChecker.delete(this.key);
      }
   }
}
