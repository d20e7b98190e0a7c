/*
 * Encodes only the blob after a fixed tag. The record, count and timestamp are stored and returned
 * by accessors but never reach encode.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.runtime.platform.io.AbstractStream;

public class LongBlobPacket extends BasePacket {
   /**
    * No default value: setBlob must be called before encode or writeTo, or blob.length throws.
    */
   private byte[] blob;
   private AbstractStream record;
   private int count = 0;
   private long timestamp;

   public int getCount() {
      return this.count;
   }

   @Override
   protected final byte[] encode() {
      // The output is always four bytes longer than the blob, so writeTo reports the blob's
      // length.
      byte[] data = new byte[4 + this.blob.length];
      ByteUtils.writeLowInt(1229209940L, data, 0);
      System.arraycopy(this.blob, 0, data, 4, this.blob.length);
      return data;
   }

   public void setBlob(byte[] blob) {
      this.blob = blob;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public AbstractStream getRecord() {
      return this.record;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public void setRecord(AbstractStream record) {
      this.record = record;
   }
}
