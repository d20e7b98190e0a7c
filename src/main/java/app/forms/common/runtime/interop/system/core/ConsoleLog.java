/*
 * Gives the program console output and input through objects built once in the static initializer
 * from the platform default encoding. Two auto-flushing writers each wrap their own EncodingWriter
 * over a new sink on System.out, and a StreamReader decodes System.in. The write, logLine and
 * printlnFormatted methods all print through the primary writer; the secondary writer is reachable
 * only through getSecondaryOut. The nested sinks adapt JDK streams to AbstractStream, one only for
 * reading and one only for writing.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.port.system.core.io.TextReader;
import app.forms.port.system.core.io.TextWriter;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.EncodingWriter;
import app.forms.runtime.platform.io.StreamReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class ConsoleLog {
   private static TextReader inputHandle;
   private static TextWriter primaryOut;
   private static TextWriter secondaryOut;
   /**
    * Both encodings are set from the default encoding in the static block and then passed to
    * configure.
    */
   private static Encoding inputEncoding;
   private static Encoding outputEncoding;

   public static void write(Object value) {
      primaryOut.printlnObject(value);
   }

   public static TextWriter getSecondaryOut() {
      return secondaryOut;
   }

   private static void configure(Encoding inEncoding, Encoding outEncoding) {
      EncodingWriter primaryWriter = new EncodingWriter(stdoutSink(), outEncoding);
      // With auto-flush on, output reaches System.out without callers having to call flush.
      primaryWriter.setAutoFlush(true);
      primaryOut = TextWriter.wrap(primaryWriter);
      // A separate writer and sink, yet over the same System.out, so text from both writers lands
      // on one stream.
      EncodingWriter secondaryWriter = new EncodingWriter(stdoutSink(), outEncoding);
      secondaryWriter.setAutoFlush(true);
      secondaryOut = TextWriter.wrap(secondaryWriter);
      inputHandle = new StreamReader(stdinSource(), inEncoding);
      NoOp.accept(primaryOut);
      NoOp.accept(secondaryOut);
      NoOp.accept(inputHandle);
   }

   public static void printlnFormatted(String format, Object... args) {
      // A null args array, as in printlnFormatted("x", (Object[]) null), prints the format string
      // as plain text instead of formatting it.
      if (args == null) {
         primaryOut.println(format);
      } else {
         primaryOut.printlnFormatted(format, args);
      }

   }

   public static void logLine(String line) {
      primaryOut.println(line);
   }

   /**
    * Each call builds a new sink over System.out; nothing is cached.
    */
   public static AbstractStream stdoutSink() {
      return new StreamOutputSink(System.out);
   }

   public static AbstractStream stdinSource() {
      return new StreamInputSink(System.in);
   }

   static {
      // Runs at class load, so the writers and reader exist before any static method can reach
      // primaryOut.
      inputEncoding = Encoding.getDefaultEncoding();
      outputEncoding = Encoding.getDefaultEncoding();
      configure(inputEncoding, outputEncoding);
   }

   /**
    * Read-only adapter over an InputStream: length and position report 0, and every write, seek,
    * flush or setter call throws NotSupportedException.
    */
   static final class StreamInputSink extends AbstractStream {
      private InputStream stream;

      private StreamInputSink(InputStream stream) {
         this.stream = stream;
      }

      @Override
      public final void setLength(long value) {
         throw new NotSupportedException();
      }

      @Override
      public final void setPosition(long value) {
         throw new NotSupportedException();
      }

      @Override
      public final void flush() {
         throw new NotSupportedException();
      }

      @Override
      public final boolean canWrite() {
         return false;
      }

      @Override
      public final long getLength() {
         return 0L;
      }

      @Override
      public final void write(byte[] buffer, int offset, int count) {
         throw new NotSupportedException();
      }

      @Override
      public final long seek(long offset, int origin) {
         throw new NotSupportedException();
      }

      @Override
      public final boolean canSeek() {
         return false;
      }

      @Override
      public final int read(byte[] buffer, int offset, int count) {
         try {
            // The JDK result passes through unchanged, so -1 at end of stream reaches the caller;
            // an IOException is rethrown unchecked.
            return this.stream.read(buffer, offset, count);
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
      }

      @Override
      public final long getPosition() {
         return 0L;
      }

      @Override
      public final boolean canRead() {
         return true;
      }
   }

   /**
    * Write-only adapter over a PrintStream: flush and write are forwarded, while reads, seeks and
    * setters throw NotSupportedException.
    */
   static final class StreamOutputSink extends AbstractStream {
      private PrintStream stream;

      private StreamOutputSink(PrintStream stream) {
         this.stream = stream;
      }

      @Override
      public final void setLength(long value) {
         throw new NotSupportedException();
      }

      @Override
      public final void setPosition(long value) {
         throw new NotSupportedException();
      }

      @Override
      public final void flush() {
         this.stream.flush();
      }

      @Override
      public final boolean canWrite() {
         return true;
      }

      @Override
      public final long getLength() {
         return 0L;
      }

      @Override
      public final void write(byte[] buffer, int offset, int count) {
         // PrintStream.write declares no IOException, so no wrapping is needed here, unlike the
         // input sink.
         this.stream.write(buffer, offset, count);
      }

      @Override
      public final long seek(long offset, int origin) {
         throw new NotSupportedException();
      }

      @Override
      public final boolean canSeek() {
         return true;
      }

      @Override
      public final int read(byte[] buffer, int offset, int count) {
         throw new NotSupportedException();
      }

      @Override
      public final long getPosition() {
         return 1L;
      }

      @Override
      public final boolean canRead() {
         return false;
      }
   }
}
