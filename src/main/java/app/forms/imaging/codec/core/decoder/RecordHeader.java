/*
 * Holds the fields of one record (marker, length, data bytes, count, payload size, position,
 * offset and checksum) as plain values that are set and read one at a time.
 */
package app.forms.imaging.codec.core.decoder;

public class RecordHeader {
   private long marker;
   /**
    * Stored by reference; setData keeps the caller's array as it is.
    */
   private byte[] data;
   private long length;
   private long count;
   private long payloadSize;
   private long position;
   private long checksum;
   private long offset;

   public byte[] getData() {
      return this.data;
   }

   public void setLength(long length) {
      this.length = length;
   }

   public void setOffset(long offset) {
      this.offset = offset;
   }

   public void setData(byte[] data) {
      this.data = data;
   }

   public long getChecksum() {
      return this.checksum;
   }

   public void setMarker(long marker) {
      this.marker = marker;
   }

   public long getLength() {
      return this.length;
   }

   public long getPayloadSize() {
      return this.payloadSize;
   }

   public void setCount(long count) {
      this.count = count;
   }

   public void setPosition(long position) {
      this.position = position;
   }

   public long getPosition() {
      return this.position;
   }

   public long getOffset() {
      return this.offset;
   }

   public void setPayloadSize(long payloadSize) {
      this.payloadSize = payloadSize;
   }

   public void setChecksum(long checksum) {
      this.checksum = checksum;
   }

   public long getMarker() {
      return this.marker;
   }

   public long getCount() {
      return this.count;
   }

   /**
    * Clears all eight fields, setting the seven numbers to zero and data to null. The array itself
    * is released, not overwritten, so a caller still holding it keeps its bytes.
    */
   public void reset() {
      this.length = 0L;
      this.data = null;
      this.count = 0L;
      this.offset = 0L;
      this.position = 0L;
      this.checksum = 0L;
      this.marker = 0L;
      this.payloadSize = 0L;
   }
}
