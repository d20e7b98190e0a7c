/*
 * Owns a uniquely named backing file that is memory-mapped read-write and serves as storage for
 * page and array accessors. The constructor only settles the directory and path. The first
 * createAccessor or createIntAccessor call opens and maps the file. The open RandomAccessFile is
 * shared through an atomic reference that open, mapRegion, setSize and onRelease all read. Open
 * and mapping failures go through handleError, which always throws. Release closes the file and
 * deletes it.
 */
package app.forms.runtime.internal.core.mapping;

import imaging.engine.core.internal.render.common.system.errors.FormattedMessageException;
import vendor.shared.bundle.core.compat.dotnet.system.io.PathNotOnDiskException;
import app.forms.imaging.internal.common.options.ClassRegistry;
import app.forms.port.system.core.io.Directory;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.FileSystem;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.core.errors2.WrappedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.concurrent.atomic.AtomicReference;

public class MappedFile extends DisposableResource {
   public MappedFile(String dir, long size) {
      // A null or empty directory falls back to the system temp path, then the "temp" environment
      // variable, then the working directory.
      if (StringUtils2.isNullOrEmpty(dir)) {
         dir = FileSystem.getTempPath();
         if (StringUtils2.isNullOrEmpty(dir)) {
            dir = System.getenv("temp");
         }

         if (StringUtils2.isNullOrEmpty(dir)) {
            dir = (new File(".")).getAbsoluteFile().getParent();
         } else {
            dir = (new File(dir)).getAbsolutePath();
         }
      } else if (!FileSystem.isPathRooted(dir)) {
         dir = (new File(dir)).getAbsolutePath();
      }

      // A missing directory is created; an invalid path becomes a WrappedException with code 1,
      // and any other failure is wrapped as is.
      if (!Directory.isDirectory(dir)) {
         try {
            Directory.createDirectory(dir);
         } catch (PathNotOnDiskException e) {
            throw new WrappedException(1, StringUtils2.format("The following path is invalid: \"{0}\"", dir), e);
         } catch (Throwable e) {
            throw WrappedException.wrap(e);
         }
      }

      // backing file gets a unique name inside the chosen directory
      this.path = FileSystem.combine(dir, AppContext.newId().toString());
      this.size = size;
   }

   private void open() {
      RandomAccessFile file;
      try {
         file = new RandomAccessFile(this.path, "rw");
      } catch (FileNotFoundException e) {
         this.handleError(e);
         return;
      }

      try {
         // The new handle is published only after the mapping succeeds, and any previous handle is
         // closed after the swap; on failure the new file is closed and fileRef cleared before
         // rethrowing.
         this.buffer = this.mapBuffer(file.getChannel(), this.size);
         RandomAccessFile oldFile = this.fileRef.getAndSet(file);
         if (oldFile != null) {
            try {
               oldFile.close();
            } catch (IOException ignored) {
            }
         }
      } catch (Throwable e) {
         try {
            file.close();
         } catch (IOException ignored) {
         }

         this.fileRef.set(null);
         throw e;
      }
   }

   private ByteBuffer mapBuffer(FileChannel channel, long size) {
      MappedByteBuffer buffer;
      // For example, a size of 0x100000010 maps just 16 bytes, while -1 becomes 4294967295, which
      // FileChannel.map rejects, so it ends in handleError.
      try {
         // only the low 32 bits of the size are used
         buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0L, 0xffffffffL & size);
      } catch (IOException | RuntimeException e) {
         this.handleError(e);
         buffer = null;
      }

      return buffer;
   }

   // access problems become code 5, everything else -1; always throws
   private void handleError(Throwable e) {
      int errorCode;
      if (!(e instanceof NonReadableChannelException) && !(e instanceof NonWritableChannelException) && !(e instanceof FileNotFoundException)) {
         errorCode = -1;
      } else {
         errorCode = 5;
      }

      FormattedMessageException exception = new FormattedMessageException(errorCode);
      // Code 5 becomes a WrappedException with code 4 naming the backing file's directory; other
      // codes are wrapped without a message.
      if (errorCode == 5) {
         throw new WrappedException(4, StringUtils2.format("Access denied to directory \"{0}\"", FileSystem.getDirectoryName(this.path)), exception);
      } else {
         throw WrappedException.wrap(exception);
      }
   }

   /**
    * Opens and maps the file on first use, then returns a PagedObjectStore over this file with the
    * given registry and page size.
    */
   public final <T> AbstractPageStore createAccessor(Class type, ClassRegistry registry, long pageSize) {
      if (this.fileRef.get() == null) {
         this.open();
      }

      return new PagedObjectStore(type, this, registry, pageSize);
   }

   final ByteBuffer mapRegion(FileChannel.MapMode mode, long position, long size) {
      MappedByteBuffer buffer;
      try {
         // Needs an open file: before either accessor factory has run, fileRef is null, and the
         // resulting NullPointerException is reported through handleError as code -1.
         buffer = this.fileRef.get().getChannel().map(mode, position, size & 0xffffffffL);
      } catch (IOException | RuntimeException e) {
         this.handleError(e);
         buffer = null;
      }

      return buffer;
   }

   /**
    * Remaps the whole file at the new size only when it is already open; otherwise open picks up
    * the stored size later.
    */
   public final void setSize(long value) {
      this.size = value;
      if (this.fileRef.get() != null) {
         this.buffer = this.mapBuffer(this.fileRef.get().getChannel(), value);
      }
   }

   public final AbstractPageStore createIntAccessor(Class type, int length) {
      if (this.fileRef.get() == null) {
         this.open();
      }

      return new MappedArrayStore(type, this, length);
   }

   public final long getSize() {
      return this.size;
   }

   @Override
   protected final void onRelease() {
      // getAndSet(null) lets only one caller obtain and close the handle, and the buffer reference
      // is dropped before the close.
      RandomAccessFile file = this.fileRef.getAndSet(null);
      if (file != null) {
         this.buffer = null;

         try {
            file.close();
         } catch (IOException ignored) {
         }

         Thread.yield();
      }

      if (FileChecker.exists(this.path)) {
         File tempFile = new File(this.path);
         // A failed delete falls back to deleteOnExit.
         if (!tempFile.delete()) {
            Thread.yield();
            tempFile.deleteOnExit();
         }
      }
   }
   private final String path;
   private long size;
   private ByteBuffer buffer;
   private AtomicReference<RandomAccessFile> fileRef = new AtomicReference<>(null);
   public static int chunkSize = 65536;
}
