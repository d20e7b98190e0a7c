/*
 * Reads a JPEG byte stream through a 4096-byte buffer on top of a shared stream wrapper, keeping
 * its own absolute position. Each refill takes the stream's lock, seeks to this reader's position
 * and reads the next chunk, so it does not depend on where other users left the stream. Single
 * bytes, big-endian 16-bit values, bulk copies, skips and marker scans all drain the buffer and
 * refill on demand. End of data is reported through return values, not exceptions. One marker byte
 * can be held back in pendingByte and is returned by the next readMarker.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.format.internal.streams.LockedStream;
import app.forms.core.imaging.media.image.jpeg.JpegMarkerType;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.imaging.core.BitFlags;

public class JpegByteReader implements LockedStream {
   private int pendingByte;
   /**
    * getLock falls back to this object when lock is null.
    */
   private Object monitor;
   public PixelStreamWrapper lock;
   /**
    * Stream offset where the current chunk starts; lastRead is that chunk's size, added to it on
    * the next refill.
    */
   private int streamPos;
   private int lastRead;
   /**
    * Number of unread bytes left in buffer, starting at bufferPos.
    */
   protected int bytesInBuffer;
   protected byte[] buffer;
   protected int bufferPos;

   public JpegByteReader(PixelStreamWrapper stream) {
      this.monitor = new Object();
      synchronized(stream.getLock()) {
         this.lock = stream;
         this.streamPos = (int)stream.getPosition();
         this.lastRead = 0;
      }

      this.buffer = new byte[4096];
   }

   public void setPendingByte(int value) {
      this.pendingByte = value;
   }

   public int getBytePosition() {
      // Offset of the next unread byte in the stream, the chunk start plus the position within the
      // chunk.
      return this.streamPos + this.bufferPos;
   }

   @Override
   public Object getLock() {
      return this.lock == null ? this.monitor : this.lock.getLock();
   }

   /**
    * Copies up to count bytes into target and returns how many were copied, which is fewer when
    * the stream ends. E.g. with 100 bytes buffered and count 300, it copies those 100, refills,
    * then copies the other 200 and returns 300.
    */
   public int readBuffered(byte[] target, int offset, int count) {
      if (this.bytesInBuffer == 0 && !this.fillBuffer()) {
         return 0;
      } else {
         int remaining = count;
         int position = offset;

         while(remaining > this.bytesInBuffer) {
            System.arraycopy(this.buffer, this.bufferPos, target, position, this.bytesInBuffer);
            position += this.bytesInBuffer;
            remaining -= this.bytesInBuffer;
            if (!this.fillBuffer()) {
               return count - remaining;
            }
         }

         System.arraycopy(this.buffer, this.bufferPos, target, position, remaining);
         this.bufferPos += remaining;
         this.bytesInBuffer -= remaining;
         return count;
      }
   }

   /**
    * Moves count bytes forward, refilling across chunk boundaries; if the stream ends first, it
    * stops with the buffer empty.
    */
   public void skip(int count) {
      if (count > 0) {
         while(count > this.bytesInBuffer) {
            count -= this.bytesInBuffer;
            if (!this.fillBuffer()) {
               return;
            }
         }
      }

      this.bufferPos += count;
      this.bytesInBuffer -= count;
   }

   /**
    * Reads a big-endian value into result[0] and returns false at end of data. In that case result
    * holds 0, or just the high byte shifted left by 8.
    */
   public boolean readUShort(int[] result) {
      if (!this.hasBuffered()) {
         result[0] = 0;
         return false;
      } else {
         --this.bytesInBuffer;
         result[0] = (this.buffer[this.bufferPos++] & 255) << 8;
         if (!this.hasBuffered()) {
            return false;
         } else {
            --this.bytesInBuffer;
            result[0] += this.buffer[this.bufferPos++] & 255;
            return true;
         }
      }
   }

   public boolean hasBuffered() {
      return this.bytesInBuffer != 0 || this.fillBuffer();
   }

   /**
    * Rewinds the shared stream and restarts this reader at offset 0 with an empty buffer, so the
    * next read refills from the start.
    */
   public void resetStream() {
      synchronized(this.lock.getLock()) {
         this.lock.rewind();
         this.streamPos = 0;
         this.lastRead = 0;
      }

      this.bytesInBuffer = 0;
      this.bufferPos = 0;
   }

   public boolean fillBuffer() {
      int read;
      synchronized(this.lock.getLock()) {
         // advance past the previously buffered chunk before reading the next one
         this.streamPos += this.lastRead;
         this.lock.seekToOffset(this.streamPos);
         read = this.lock.read(this.buffer, 0, 4096);
         this.lastRead = read;
      }

      // A read of zero or less means end of data: the buffer stays empty and callers get false.
      if (read <= 0) {
         this.bytesInBuffer = 0;
         return false;
      } else {
         this.bytesInBuffer = read;
         this.bufferPos = 0;
         return true;
      }
   }

   public int getPendingByte() {
      return this.pendingByte;
   }

   public boolean readUByte(int[] result) {
      if (!this.hasBuffered()) {
         result[0] = 0;
         return false;
      } else {
         --this.bytesInBuffer;
         result[0] = this.buffer[this.bufferPos++] & 255;
         return true;
      }
   }

   /**
    * Returns the held-back byte first if it is non-zero, clearing it. Otherwise it scans to the
    * next 0xFF prefix, skips fill bytes and returns the following byte if it is a defined marker
    * type. It returns 1 for an unknown byte or when data runs out mid-scan.
    */
   public byte readMarker() {
      int pending = this.pendingByte;
      if (pending != 0) {
         this.pendingByte = 0;
         return (byte)pending;
      } else if (!this.hasBuffered()) {
         // end of image marker once the data is exhausted
         return -39;
      } else {
         int[] value = new int[]{0};
         if (!this.readUByte(value)) {
            return 1;
         }

         // skip everything up to the 0xFF marker prefix
         while(value[0] != 255) {
            if (!this.readUByte(value)) {
               return 1;
            }
         }

         // skip fill bytes
         do {
            if (!this.readUByte(value)) {
               return 1;
            }
         } while(value[0] == 255);

         TypeWrapper markerType = Conversions.getTypeInfo(JpegMarkerType.class);
         byte marker = (byte)value[0];
         if (BitFlags.hasValue(markerType, marker)) {
            return marker;
         }

         return 1;
      }
   }
}
