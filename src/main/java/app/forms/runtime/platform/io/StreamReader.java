/*
 * Reads characters and lines from a byte stream by filling a byte buffer, decoding it into a char
 * buffer, and handing out chars from that buffer. readBuffer is the one refill path. On its first
 * call that yields bytes, it may skip the encoding's preamble or a recognised byte order mark, and
 * may switch the encoding. read, peek, readBlock, readLine and readToEnd all consume the window
 * charBuffer[charPos, charCount), refilling when it is empty. One byte/char buffer pair of the
 * default size is shared through a static cache: dispose stores it, and the next small-buffer init
 * takes it. Every public read except on the empty subclass calls ensureOpen first.
 */
package app.forms.runtime.platform.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.TextReader;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class StreamReader extends TextReader {
   /**
    * A reader with no stream: every override reports end of input straight away, without calling
    * ensureOpen.
    */
   @SuppressWarnings("nls")
   static final class EmptyStreamReader extends StreamReader {
      EmptyStreamReader() { }

      @Override
      public final int read() { return -1; }

      @Override
      public final int readBlock(final char buffer[], final int index, final int count) { return 0; }

      @Override
      public final int peek() { return -1; }

      @Override
      public final String readToEnd() { return StringUtils2.EMPTY; }

      @Override
      public final String readLine() { return null; }
   }

   static {
      new StreamReader.EmptyStreamReader();
   }

   // A 1K byte buffer and its char array are cached for avoiding
   // re-allocation of buffer space for every instance
   private static final int MIN_BUFFER_SIZE = 128;
   private static final int DEFAULT_BUFFER_SIZE = 1024;
   /**
    * Buffer size used when the reader opens a file from a path.
    */
   private static final int DEFAULT_FILE_SIZE = 4096;
   /**
    * A line builder whose capacity grows past this is dropped after use rather than kept for the
    * next readLine.
    */
   private static final int MAX_BUILDER_CAPACITY = 32768;
   // Bits of detectFlags
   private static final int DETECT_ENCODING = 1;
   private static final int CHECK_PREAMBLE = 2;
   /**
    * One-slot cache shared by all instances, guarded by cacheLock; each slot is taken by setting
    * it to null, so only one reader holds a cached buffer at a time.
    */
   private static byte cachedBytes[];
   private static char cachedChars[];
   private static Object cacheLock = new Object();

   /**
    * Set when a read returned fewer bytes than bufferSize; readBlock then stops after one copy.
    */
   private boolean endOfStream;
   /**
    * Bit set of DETECT_ENCODING and CHECK_PREAMBLE; cleared after the first refill that yields
    * bytes, so detection runs once.
    */
   private int detectFlags;
   /**
    * True when the last scanned char was '\r', so a following '\n' belongs to the same line end.
    */
   private boolean skipLineFeed;
   private ByteDecoder decoder;

   private char charBuffer[];
   private byte byteBuffer[];
   /**
    * Unconsumed decoded chars are charBuffer[charPos, charCount).
    */
   private int charPos;
   private int charCount;

   private AbstractStream stream;
   private Encoding encoding;
   private int bufferSize;
   /**
    * Reused across readLine calls for lines that span more than one buffer.
    */
   private TextBuilder builder;

   /**
    * This constructor is just to initialize EmptyStreamReader.
    */
   private StreamReader() { /* EMPTY */ }

   public StreamReader(final AbstractStream stream) {
      this(stream, Encoding.getUtf8Encoding(), true, DEFAULT_BUFFER_SIZE);
   }

   public StreamReader(final AbstractStream stream, final Encoding encoding) {
      this(stream, encoding, true, DEFAULT_BUFFER_SIZE);
   }

   private StreamReader(final AbstractStream stream, final Encoding encoding, final boolean detectEncodingFromByteOrderMarks, final int bufferSize) {
      init(stream, encoding, detectEncodingFromByteOrderMarks, bufferSize);
   }

   public StreamReader(final String path) {
      this(path, Encoding.getUtf8Encoding(), true, DEFAULT_FILE_SIZE);
   }

   private StreamReader(final String path, final Encoding encoding, final boolean detectEncodingFromByteOrderMarks, final int bufferSize) {
      if (path == null) { throw new ArgumentNullException("path"); }
      if (StringUtils2.equalsSafe(StringUtils2.EMPTY, path)) { throw new ArgumentException("Empty path not allowed"); }
      if (encoding == null) { throw new ArgumentNullException("encoding"); }

      // The stream is opened only after all arguments are checked, so a bad argument opens
      // nothing.
      final AbstractStream stream = FileChecker.openFile(path);
      init(stream, encoding, detectEncodingFromByteOrderMarks, DEFAULT_FILE_SIZE);
   }

   private void ensureOpen() {
      if (this.stream == null) {
         throw new ObjectDisposedException("StreamReader", "Cannot read from a closed StreamReader");
      }
   }

   /**
    * Refills the character buffer from the stream. On the first read the
    * encoding's preamble or a byte order mark is looked for and skipped.
    *
    * @return the number of characters decoded, 0 at the end of the stream
    */
   private int readBuffer() {
      this.charCount = 0;
      this.charPos = 0;
      while (true) {
         int newCharTotal = 0;
         // Both counters are reset first, so any chars left in the buffer are discarded; callers
         // refill only when charPos has reached charCount.
         int newBytesRead = this.stream.read(this.byteBuffer, 0, this.bufferSize);
         if (newBytesRead <= 0) { return 0; }

         this.endOfStream = newBytesRead < this.bufferSize;
         int bytePos = 0;
         if (this.detectFlags > 0) {
            Encoding oldEncoding = this.encoding;

            // UTF-32 byte order marks take four bytes
            bytePos = 4;
            detection: {
               // The encoding's own preamble is checked before the generic marks and wins when it
               // matches. A read shorter than the preamble skips this test.
               if ((this.detectFlags & CHECK_PREAMBLE) == CHECK_PREAMBLE) {
                  final byte preamble[] = oldEncoding.getPreamble();
                  final int expectedPreambleLength = preamble.length;
                  if (newBytesRead >= expectedPreambleLength) {
                     int bytesTested = 0;
                     while (bytesTested < expectedPreambleLength && this.byteBuffer[bytesTested] == preamble[bytesTested]) {
                        bytesTested++;
                     }
                     if (bytesTested == expectedPreambleLength) {
                        // the encoding's own preamble was found
                        bytePos = expectedPreambleLength;
                        break detection;
                     }
                  }
               }
               if ((this.detectFlags & DETECT_ENCODING) == DETECT_ENCODING && newBytesRead >= 2) {
                  // Byte pairs are masked with 0xff because Java bytes are signed.
                  if ((this.byteBuffer[0] & 0xff) == 0xfe && (this.byteBuffer[1] & 0xff) == 0xff) {
                     // UTF-16, Big Endian
                     this.encoding = Encoding.getBigEndianUnicodeEncoding();
                     bytePos = 2;
                  } else if ((this.byteBuffer[0] & 0xff) == 0xff && (this.byteBuffer[1] & 0xff) == 0xfe && newBytesRead < 4) {
                     // UTF-16, Little Endian
                     this.encoding = Encoding.getUnicodeEncoding();
                     bytePos = 2;
                  } else if (newBytesRead < 3) {
                     bytePos = 0;
                  } else if ((this.byteBuffer[0] & 0xff) == 0xef && (this.byteBuffer[1] & 0xff) == 0xbb && (this.byteBuffer[2] & 0xff) == 0xbf) {
                     // UTF-8
                     this.encoding = Encoding.getUtf8Encoding();
                     bytePos = 3;
                  } else if (newBytesRead >= 4) {
                     if (this.byteBuffer[0] == 0 && this.byteBuffer[1] == 0 && (this.byteBuffer[2] & 0xff) == 0xfe && (this.byteBuffer[3] & 0xff) == 0xff) {
                        // UTF-32, Big Endian
                        this.encoding = Encoding.getUtf32BigEndianEncoding();
                     } else if ((this.byteBuffer[0] & 0xff) != 0xff || (this.byteBuffer[1] & 0xff) != 0xfe) {
                        bytePos = 0;
                     } else if (this.byteBuffer[2] == 0 && this.byteBuffer[3] == 0) {
                        // UTF-32, Little Endian
                        this.encoding = Encoding.getUtf32Encoding();
                     } else {
                        // UTF-16, Little Endian
                        this.encoding = Encoding.getUnicodeEncoding();
                        bytePos = 2;
                     }
                  } else if ((this.byteBuffer[0] & 0xff) != 0xff || (this.byteBuffer[1] & 0xff) != 0xfe || this.byteBuffer[2] == 0) {
                     bytePos = 0;
                  } else {
                     // UTF-16, Little Endian
                     this.encoding = Encoding.getUnicodeEncoding();
                     bytePos = 2;
                  }
               } else {
                  bytePos = 0;
               }
            }

            // A switched encoding needs its own decoder. The char buffer is reallocated only when
            // the size computed for the new encoding differs, using the same formula init used.
            if (oldEncoding != this.encoding) {
               int oldBufLen = oldEncoding.getMaxByteCount(this.bufferSize) + 1;
               int newBufLen = this.encoding.getMaxByteCount(this.bufferSize) + 1;
               if (oldBufLen != newBufLen) {
                  this.charBuffer = new char[newBufLen];
               }
               this.decoder = this.encoding.createDecoder();
            }
            this.detectFlags = 0;
            // The skipped mark bytes are not decoded. For example, 100 bytes read with a
            // three-byte mark gives 97 bytes decoded from offset 3.
            newBytesRead -= bytePos;
         }

         // Decodes into the start of charBuffer, because newCharTotal is 0 here.
         newCharTotal = this.decoder.getChars(this.byteBuffer, bytePos, newBytesRead, this.charBuffer, newCharTotal);
         this.charCount += newCharTotal;
         // A read that decodes to no chars, such as one holding only a skipped mark, loops to read
         // again instead of reporting end of stream.
         if (newCharTotal != 0) { return newCharTotal; }
      }
   }

   private void init(final AbstractStream stream, final Encoding encoding, final boolean detectEncodingFromByteOrderMarks, int bufferSize) {
      if (stream == null) { throw new ArgumentNullException("stream"); }
      if (encoding == null) { throw new ArgumentNullException("encoding"); }
      if (!stream.canRead()) { throw new ArgumentException("Cannot read stream"); }
      if (bufferSize <= 0) { throw new ArgumentOutOfRangeException("bufferSize", "The minimum size of the buffer must be positive"); }

      // Sizes from 1 to 127 are raised to 128. The char buffer gets one slot more than the
      // encoding's maximum count for that size.
      if (bufferSize < MIN_BUFFER_SIZE) { bufferSize = MIN_BUFFER_SIZE; }
      final int totalCacheSize = encoding.getMaxByteCount(bufferSize) + 1;

      // Reuse the cached buffers for small buffer sizes
      if (bufferSize <= DEFAULT_BUFFER_SIZE && cachedBytes != null) {
         synchronized (cacheLock) {
            if (cachedBytes != null) {
               this.byteBuffer = cachedBytes;
               cachedBytes = null;
            }
            // The cached char buffer is used only if it holds at least totalCacheSize chars;
            // otherwise a new one is allocated.
            if (cachedChars != null && totalCacheSize <= cachedChars.length) {
               this.charBuffer = cachedChars;
               cachedChars = null;
            }
         }
      }

      // A reused buffer is cleared before use
      if (this.byteBuffer == null) { this.byteBuffer = new byte[bufferSize]; }
      else { ArrayUtils.clearBytes(this.byteBuffer, 0, bufferSize); }
      if (this.charBuffer == null) { this.charBuffer = new char[totalCacheSize]; }
      else { ArrayUtils.clearChars(this.charBuffer, 0, totalCacheSize); }

      this.stream = stream;
      this.bufferSize = bufferSize;
      this.encoding = encoding;
      this.decoder = encoding.createDecoder();

      final byte preamble[] = encoding.getPreamble();
      // For example, detection on plus an encoding with a nonempty preamble gives flags 3.
      // Detection off with an empty preamble gives 0, and readBuffer skips detection.
      this.detectFlags = detectEncodingFromByteOrderMarks ? DETECT_ENCODING : 0;
      this.detectFlags += preamble.length == 0 ? 0 : CHECK_PREAMBLE;
      this.charPos = this.charCount = 0;
   }

   /**
    * Scans from charPos for a line end and returns the exclusive end index of the line text. For
    * "ab\r\ncd" it returns 2 and leaves charPos at 4. A lone '\r', as in "ab\rcd", returns 2 at
    * 'c' and leaves charPos on 'c'. Returns -2 when the char after a '\r' that ended the previous
    * buffer is at position 0 and is not '\n'. Returns -1 when no line end is in the buffer.
    */
   private int findLineEnd() {
      while (this.charPos < this.charCount) {
         final char c = this.charBuffer[this.charPos];
         if (c == '\n') {
            final int result = this.charPos + 1;
            int pos = result;
            if (this.skipLineFeed) { pos -= 2; }
            else { pos--; }
            // A '\n' at position 0 after a '\r' from the previous buffer would give -1, so it is
            // clamped to 0.
            if (pos < 0) { pos = 0; }
            this.skipLineFeed = false;
            this.charPos = result;
            return pos;
         } else {
            if (this.skipLineFeed) {
               this.skipLineFeed = false;
               if (this.charPos == 0) { return -2; }
               return this.charPos - 1;
            }
            this.skipLineFeed = c == '\r';
         }
         this.charPos++;
      }
      return -1;
   }

   @Override
   public void close() {
      disposeResources(true);
   }

   @Override
   protected final void disposeResources(final boolean disposing) {
      if (disposing) {
         if (this.stream != null) { this.stream.close(); }
      }

      // Hand a default-sized buffer pair to the cache for the next instance
      if (this.byteBuffer != null && this.byteBuffer.length == DEFAULT_BUFFER_SIZE && cachedBytes == null) {
         synchronized (cacheLock) {
            if (cachedBytes == null) { cachedBytes = this.byteBuffer; }
            if (cachedChars == null) { cachedChars = this.charBuffer; }
         }
      }

      this.byteBuffer = null;
      this.charBuffer = null;
      this.encoding = null;
      this.decoder = null;
      this.stream = null;

      super.disposeResources(disposing);
   }

   public String readLine() {
      ensureOpen();
      // Returns null only when no chars are left and a refill yields none.
      if (this.charPos >= this.charCount && readBuffer() == 0) { return null; }

      int numSt = this.charPos;
      int numEnd = findLineEnd();
      // A line that ends inside the current buffer is copied directly, without using the builder.
      if (numEnd < this.charCount && numEnd >= numSt) {
         return StringUtils2.fromCharRange(this.charBuffer, numSt, numEnd - numSt);
      } else if (numEnd == -2) {
         return this.builder.substring(0, this.builder.length());
      }

      if (this.builder == null) { this.builder = new TextBuilder(); }
      else { this.builder.setLength(0); }

      int totalCharStart = numSt;
      while (true) {
         // A trailing '\r' at the buffer end is dropped from the appended range. skipLineFeed
         // stays set so a '\n' at the start of the next buffer ends this line.
         if (this.skipLineFeed) { this.charCount--; }

         this.builder.append(this.charBuffer, totalCharStart, this.charCount - totalCharStart);
         // Each refill overwrites the buffer, so the partial line is appended to the builder
         // before reading on.
         if (readBuffer() == 0) {
            // end of stream reached
            if (builder.capacity() > MAX_BUILDER_CAPACITY) {
               final TextBuilder sb = builder;
               builder = null;
               return sb.substring(0, sb.length());
            }
            return builder.substring(0, builder.length());
         }

         numSt = this.charPos;
         numEnd = findLineEnd();
         if (numEnd < this.charCount && numEnd >= numSt) {
            this.builder.append(this.charBuffer, numSt, numEnd - numSt);

            if (builder.capacity() > MAX_BUILDER_CAPACITY) {
               final TextBuilder sb = builder;
               builder = null;
               return sb.substring(0, sb.length());
            }
            return this.builder.substring(0, this.builder.length());
         } else if (numEnd == -2) {
            return this.builder.substring(0, this.builder.length());
         } else {
            // No line end in this buffer either; the whole buffer is appended on the next loop
            // pass.
            totalCharStart = numSt;
         }
      }
   }

   @Override
   public int peek() {
      ensureOpen();
      if (this.charPos >= this.charCount && readBuffer() == 0) { return -1; }
      // Does not advance charPos, so the next read returns the same char.
      return this.charBuffer[this.charPos];
   }

   @Override
   public int read() {
      ensureOpen();
      if (this.charPos >= this.charCount && readBuffer() == 0) { return -1; }
      return this.charBuffer[this.charPos++];
   }

   /**
    * May trigger a refill through peek.
    */
   public final boolean atEnd() { return peek() < 0; }

   @Override
   public String readToEnd() {
      ensureOpen();

      final TextBuilder sb = new TextBuilder();
      // Chunks are sized to the char buffer, so each readBlock call can take at most one full
      // buffer.
      final char chars[] = new char[this.charBuffer.length];
      int len = 0;
      // Loops until readBlock returns 0, which happens only when a refill yields no chars.
      while ((len = readBlock(chars, 0, chars.length)) > 0){ sb.append(chars, 0, len); }
      return sb.toString();
   }

   @Override
   public int readBlock(final char buffer[], int index, int count) {
      if (buffer == null) { throw new ArgumentNullException("buffer"); }
      if (index < 0) { throw new ArgumentOutOfRangeException("index", "< 0"); }
      if (count < 0) { throw new ArgumentOutOfRangeException("count", "< 0"); }
      // Written as a subtraction so that index + count cannot overflow. For example, with buffer
      // length 10 and count 4, index 7 fails and index 6 passes.
      if (index > buffer.length - count) { throw new ArgumentException("index + count > buffer.Length"); }

      ensureOpen();
      int totalBytes = 0;
      while (count > 0) {
         // The result counts chars, not bytes, despite the variable name.
         if (this.charPos >= this.charCount && readBuffer() == 0) { return totalBytes > 0 ? totalBytes : 0; }

         int charsAvailable = this.charCount - this.charPos;
         if (charsAvailable > count) { charsAvailable = count; }
         System.arraycopy(this.charBuffer, this.charPos, buffer, index, charsAvailable);
         this.charPos += charsAvailable;
         index += charsAvailable;
         count -= charsAvailable;
         totalBytes += charsAvailable;
         // After a short stream read, the call returns what was copied rather than reading
         // further. For example, a request for 10 chars with 4 decoded returns 4.
         if (this.endOfStream) { break; }
      }
      return totalBytes;
   }
}
