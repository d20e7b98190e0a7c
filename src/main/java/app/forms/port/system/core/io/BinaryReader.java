/*
 * Reads little-endian integers, floating-point values, decimals, characters and length-prefixed
 * strings from an AbstractStream. Fixed-size reads go through ensureBuffer, which fills the start
 * of the shared byteBuffer, and each typed reader then assembles its value from those bytes.
 * Character reads decode one byte at a time through the Encoding. Strings read a 7-bit-encoded
 * length and then decode the text in chunks of up to 128 bytes through the decoder. After release
 * or close the stream and buffers are nulled, and any later read throws ObjectDisposedException.
 */
package app.forms.port.system.core.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import vendor.shared.bundle.core.compat.dotnet.system.io.EndOfStreamException;
import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;
import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

import java.util.Arrays;

public class BinaryReader
  implements Disposable2
{
  /**
   * Used only by readString. Character reads through decodeChars use encoding instead.
   */
  private ByteDecoder decoder;
  private Encoding encoding;
  /**
   * Scratch buffer for fixed-size reads and for per-character decoding. It holds at least 16 bytes
   * and is null after release.
   */
  private byte[] byteBuffer;
  /**
   * Allocated lazily: read() creates 128 slots, and the first non-empty readString replaces it
   * with a buffer sized for 128 encoded bytes.
   */
  private char[] charBuffer;
  private AbstractStream stream;
  /**
   * Chunk buffer for string bytes, allocated on the first non-empty readString.
   */
  private byte[] stringBytes;
  private boolean isClosed;
  private static boolean assertsEnabled = true;
  
  public BinaryReader(AbstractStream input)
  {
    this(input, Encoding.getUtf8Encoding());
  }
  
  public BinaryReader(AbstractStream input, Encoding enc)
  {
    if (input == null || enc == null) {
      throw new ArgumentNullException("Input or Encoding is a null reference.");
    }
    if (!input.canRead()) {
      throw new ArgumentException("The stream doesn't support reading.");
    }
    this.stream = input;
    this.encoding = enc;
    this.decoder = enc.createDecoder();
    // At least 16 bytes so that readDecimal's 16-byte read fits, or more if one character of this
    // encoding can need more bytes.
    int i = 16;
    i = Math.max(i, enc.getMaxEncodedBytes(1));
    this.byteBuffer = new byte[i];
  }
  
  // Reads byte by byte until each char decodes; a lone replacement char means more bytes are needed.
  private int decodeChars(char[] dest, int start, int avail, int[] sizeof)
  {
    // Counts every byte consumed across all decoded characters, not per character.
    sizeof[0] = 0;
    int j;
    for (j = 0; j < avail; j++)
    {
      // Number of bytes gathered so far for the current character.
      int n = 0;
      for (;;)
      {
        n++;
        if (this.byteBuffer.length <= n)
        {
          byte[] arr = new byte[n];
          System.arraycopy(this.byteBuffer, 0, arr, 0, this.byteBuffer.length);
          this.byteBuffer = arr;
        }
        int b = this.stream.readByte();
        if (b == -1) {
          // At end of stream, returns the count of whole characters decoded; the bytes of a
          // partial character are dropped.
          return j;
        }
        this.byteBuffer[(n - 1)] = ((byte)b);
        sizeof[0] += 1;
        int nc = this.encoding.getChars(this.byteBuffer, 0, n, dest, start + j);
        // For example, in UTF-8 the first byte of a two-byte character decodes alone to U+FFFD, so
        // a second byte is read. The pair then decodes to the real character.
        if ((nc != 1 || dest[(start + j)] != '\uFFFD') && nc > 0) {
          break;
        }
      }
    }
    return j;
  }
  
  private void ensureBuffer(int numBytes)
  {
    // byteBuffer is null after release, so this check is skipped there and the isClosed test below
    // raises the disposed error.
    if (this.byteBuffer != null && numBytes > this.byteBuffer.length) {
      throw new ArgumentOutOfRangeException("numBytes");
    }
    if (this.isClosed) {
      throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
    }
    if (this.stream == null) {
      throw new IOException2("Stream is invalid");
    }
    int n = 0;
    // Loops over short reads until exactly numBytes sit at byteBuffer[0..numBytes). A read
    // returning 0 is treated as end of stream.
    while (n < numBytes)
    {
      int r = this.stream.read(this.byteBuffer, n, numBytes - n);
      if (r == 0) {
        throw new EndOfStreamException();
      }
      n += r;
    }
  }
  
  public int readUInt16()
  {
    ensureBuffer(2);
    // Little-endian: the bytes 0x34 0x12 give 0x1234. The result stays in 0..65535.
    int lo = this.byteBuffer[0] & 0xFF;
    return lo |= (this.byteBuffer[1] & 0xFF) << 8;
  }
  
  public short readInt16()
  {
    ensureBuffer(2);
    int lo = this.byteBuffer[0] & 0xFF;
    // The short cast sign-extends, so the bytes 0xFF 0xFF give -1 here but 65535 from readUInt16.
    return (short)(lo |= (this.byteBuffer[1] & 0xFF) << 8);
  }
  
  public int readInto(byte[] buffer, int index, int count)
  {
    if (this.stream == null)
    {
      if (this.isClosed) {
        throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
      }
      throw new IOException2("Stream is invalid");
    }
    if (buffer == null) {
      throw new ArgumentNullException("buffer is null");
    }
    if (index < 0) {
      throw new ArgumentOutOfRangeException("index is less than 0");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count is less than 0");
    }
    if (buffer.length - index < count) {
      throw new ArgumentException("buffer is too small");
    }
    int n = 0;
    
    // A single read is issued, so fewer than count bytes may be returned.
    n += this.stream.read(buffer, index + n, count - n);
    
    return n;
  }
  
  public long readUInt32()
  {
    // Masking to 64 bits keeps the value unsigned: four 0xFF bytes give 4294967295 rather than -1.
    return readInt32() & 0xFFFFFFFFL;
  }
  
  public int read()
  {
    if (this.charBuffer == null) {
      this.charBuffer = new char[128];
    }
    // Only slot 0 is used. The method returns -1 when not even one character could be decoded.
    if (this.readChars(this.charBuffer, 0, 1) == 0) {
      return -1;
    }
    return this.charBuffer[0];
  }
  
  public byte readByte()
  {
    ensureBuffer(1);
    return this.byteBuffer[0];
  }
  
  public int readChars(char[] buffer, int index, int count)
  {
    if (this.stream == null)
    {
      if (this.isClosed) {
        throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
      }
      throw new IOException2("Stream is invalid");
    }
    if (buffer == null) {
      throw new ArgumentNullException("buffer is null");
    }
    if (index < 0) {
      throw new ArgumentOutOfRangeException("index is less than 0");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count is less than 0");
    }
    if (buffer.length - index < count) {
      throw new ArgumentException("buffer is too small");
    }
    int[] sizeOfCharsRead = { 0 };
    
    // May return fewer than count characters if the stream ends early.
    return decodeChars(buffer, index, count, sizeOfCharsRead);
  }
  
  public int readInt32()
  {
    ensureBuffer(4);
    int lo = this.byteBuffer[0] & 0xFF;
    lo |= (this.byteBuffer[1] & 0xFF) << 8;
    lo |= (this.byteBuffer[2] & 0xFF) << 16;
    // Bytes 01 00 00 80 give 0x80000001, a negative int.
    lo |= (this.byteBuffer[3] & 0xFF) << 24;
    return lo;
  }
  
  public char readChar()
  {
    // readCharArray throws EndOfStreamException when nothing is decoded, so chars holds at least
    // one element here.
    char[] chars = readCharArray(1);
    if ((!assertsEnabled) && (chars.length != 1)) {
      throw new AssertionError();
    }
    return chars[0];
  }
  
  public Decimal readDecimal()
  {
    ensureBuffer(16);
    int lo = this.byteBuffer[0] & 0xFF;
    lo |= (this.byteBuffer[1] & 0xFF) << 8;
    lo |= (this.byteBuffer[2] & 0xFF) << 16;
    lo |= (this.byteBuffer[3] & 0xFF) << 24;
    int mid = this.byteBuffer[4] & 0xFF;
    mid |= (this.byteBuffer[5] & 0xFF) << 8;
    mid |= (this.byteBuffer[6] & 0xFF) << 16;
    mid |= (this.byteBuffer[7] & 0xFF) << 24;
    int scale = this.byteBuffer[8] & 0xFF;
    scale |= (this.byteBuffer[9] & 0xFF) << 8;
    scale |= (this.byteBuffer[10] & 0xFF) << 16;
    scale |= (this.byteBuffer[11] & 0xFF) << 24;
    int flag = this.byteBuffer[12] & 0xFF;
    flag |= (this.byteBuffer[13] & 0xFF) << 8;
    flag |= (this.byteBuffer[14] & 0xFF) << 16;
    flag |= (this.byteBuffer[15] & 0xFF) << 24;
    
    // Four little-endian 32-bit words are passed in stream order as lo, mid, scale, flag.
    return new Decimal(new int[] { lo, mid, scale, flag });
  }
  
  public boolean readBoolean()
  {
    // Any nonzero byte reads as true.
    return readRawByte() != 0;
  }
  
  public AbstractStream getBaseStream()
  {
    return this.stream;
  }
  
  @Override
  public void dispose()
  {
    release(true);
  }
  
  public float readFloat()
  {
    return Float.intBitsToFloat(readInt32());
  }
  
  public long readInt64()
  {
    ensureBuffer(8);
    long lo = this.byteBuffer[0] & 0xFF;
    lo |= (this.byteBuffer[1] & 0xFF) << 8;
    lo |= (this.byteBuffer[2] & 0xFF) << 16;
    lo |= (this.byteBuffer[3] & 0xFF) << 24;
    long hi = this.byteBuffer[4] & 0xFF;
    hi |= (this.byteBuffer[5] & 0xFF) << 8;
    hi |= (this.byteBuffer[6] & 0xFF) << 16;
    hi |= (this.byteBuffer[7] & 0xFF) << 24;
    
    // Each half is masked to 32 bits before combining. This drops the sign extension from the int
    // shift by 24: bytes 00 00 00 80 00 00 00 00 give 0x80000000L, not a negative value.
    return lo & 0xFFFFFFFFL | (hi & 0xFFFFFFFFL) << 32;
  }
  
  public char[] readCharArray(int count)
  {
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count is less than 0");
    }
    if (count == 0) {
      // A zero count returns without touching the stream.
      return new char[0];
    }
    char[] word = new char[count];
    
    int numRead = readChars(word, 0, count);
    if (numRead == 0) {
      throw new EndOfStreamException();
    }
    if (numRead != count)
    {
      char[] result = new char[numRead];
      System.arraycopy(word, 0, result, 0, numRead);
      return result;
    }
    return word;
  }
  
  public byte readRawByte()
  {
    ensureBuffer(1);
    return this.byteBuffer[0];
  }
  
  public String readString()
  {
    int currPos = 0;
    int n = 0;
    int readLength = 0;
    do
    {
      int byteReadJunk = readRawByte() & 0xFF;
      // Each byte adds its low 7 bits, least significant group first. A set high bit means another
      // byte follows: 0x96 0x01 gives 0x16 | (1 << 7) = 150.
      n |= (byteReadJunk & 0x7F) << readLength;
      readLength += 7;
      if ((byteReadJunk & 0x80) == 0) {
        break;
      }
      currPos++;
    } while (currPos < 5);
    // Reached only when five bytes in a row all had the high bit set.
    if (currPos >= 5) {
      throw new FormatException("Too many bytes in what should have been a 7 bit encoded Int32.");
    }
    // The fifth byte can set bits above bit 30, which makes n negative.
    if (n < 0) {
      throw new IOException2("Invalid binary file (string len < 0)");
    }
    if (n == 0) {
      return StringUtils2.EMPTY;
    }
    if (this.stringBytes == null)
    {
      this.charBuffer = new char[this.encoding.getMaxEncodedBytes(128)];
      this.stringBytes = new byte[128];
    }
    TextBuilder sb = null;
    do
    {
      // A 300-byte string is read in chunks of 128, 128 and 44 bytes, each appended to a
      // TextBuilder sized 300.
      int readLen = Math.min(128, n);
      
      // n counts down by m, the bytes actually received, which may be fewer than readLen.
      int m = this.stream.read(this.stringBytes, 0, readLen);
      if (m == 0) {
        throw new EndOfStreamException();
      }
      int charsRead = this.decoder.getChars(this.stringBytes, 0, m, this.charBuffer, 0);
      // Strings whose bytes all arrive in the first chunk return straight without a TextBuilder.
      if ((sb == null) && (m == n)) {
        return StringUtils2.fromCharRange(this.charBuffer, 0, charsRead);
      }
      if (sb == null) {
        sb = new TextBuilder(n);
      }
      sb.append(this.charBuffer, 0, charsRead);
      
      n -= m;
    } while (n > 0);
    return sb.toString();
  }
  
  public double readDouble()
  {
    return Double.longBitsToDouble(readRawInt64());
  }
  
  public long readRawInt64()
  {
    // Java evaluates the left operand first, so the first four bytes form the low word and the
    // next four the high word.
    return readUInt32() | readUInt32() << 32;
  }
  
  protected void release(boolean disposing)
  {
    // The stream is closed only when disposing, but the fields are nulled either way. The decoder
    // and stringBytes are kept.
    if (disposing) {
      if (this.stream != null) {
        this.stream.close();
      }
    }
    this.isClosed = true;
    this.byteBuffer = null;
    this.encoding = null;
    this.stream = null;
    this.charBuffer = null;
  }
  
  public void close()
  {
    release(true);
    this.isClosed = true;
  }
  
  public byte[] readBytes(int count)
  {
    if (this.stream == null)
    {
      if (this.isClosed) {
        throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
      }
      throw new IOException2("Stream is invalid");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count is less than 0");
    }
    byte[] result = new byte[count];
    int numRead = 0;
    // Stops early when read returns 0. A count of 0 returns an empty array without reading.
    while (count > 0)
    {
      int n = this.stream.read(result, numRead, count);
      if (n == 0) {
        break;
      }
      numRead += n;
      count -= n;
    }
    if (numRead != result.length) {
      // A short read yields an array trimmed to the bytes actually received.
      return Arrays.copyOf(result, numRead);
    }
    return result;
  }
}
