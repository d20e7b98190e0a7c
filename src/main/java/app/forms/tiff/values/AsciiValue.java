/*
 * Holds a TIFF ASCII field (data type 2) as a Java string, encoded and decoded through the Latin1
 * encoding from FontFactory, and counts one extra byte for the terminating zero. Reading takes the
 * text from the entry slot or from an offset, depending on the count. When the count exceeds four,
 * computeSize writes the text to the data stream and writeValues puts an offset in the slot.
 * Otherwise writeValues writes the padded text inline.
 */
package app.forms.tiff.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.tiff.TiffField;

public final class AsciiValue extends TiffField {
   private String text;

   public AsciiValue(int tag) {
      super(tag);
   }

   public Object getValue() {
      return this.text;
   }

   // Encoded length plus the terminating zero byte.
   public long getCount() {
      // "abc" encodes to 3 bytes plus the terminator, a count of 4, so it fits inline; a null text
      // still counts 1 for the terminator alone.
      return this.text != null
         ? (FontFactory.fromName("Latin1").getByteCount(this.text) & 4294967295L) + 1L & 4294967295L
         :
         1L;
   }

   protected void readValue(BinaryReader reader, long position, long count) {
      byte[] bytes;
      // Above four bytes the slot holds an offset, and the text is read only if it ends within the
      // reader's length; otherwise text is left unchanged.
      if (count > 4L) {
         long valuePosition = reader.readLong(position);
         if ((valuePosition + count) <= reader.getLength()) {
            bytes = reader.readByteArray(valuePosition, count);
         } else {
            bytes = null;
         }
      } else {
         // Inline text always reads the whole four-byte slot; only count - 1 bytes are decoded
         // below.
         bytes = reader.readByteArray(position, 4L);
      }

      if (bytes != null) {
         // Dropping the last byte removes the terminator; a count of zero gives -1 and leaves text
         // unchanged.
         int len = (int)count - 1;
         if (len >= 0) {
            this.text = new String(FontFactory.fromName("Latin1").decode(bytes, 0, len));
         }
      }

   }

   protected TiffField newInstance() {
      return new AsciiValue(this.getTag());
   }

   public void setValue(Object value) {
      // Only a String is accepted; any other value throws.
      if (!(value instanceof String)) {
         throw new ArgumentException("Only string is supported.");
      }

      this.text = (String)value;
   }

   public int getDataType() {
      return 2;
   }

   protected void copyFieldsTo(TiffField destination) {
      ((AsciiValue)destination).text = this.text;
      super.copyFieldsTo(destination);
   }

   // Writes the text followed by at least one zero byte, padded to four bytes.
   private long writeText(DataWriter writer) {
      long size;
      if (this.text != null) {
         byte[] bytes = FontFactory.fromName("Latin1").encodeString(this.text);
         writer.writeBytes(bytes);
         // At least one zero byte is always written, and short text is padded to four: "ab" gets
         // two (size 4), "abcdef" gets one (size 7).
         int count = MathUtils.maxInt(1, 4 - bytes.length);
         writer.writeBytes(new byte[count]);
         size = bytes.length + count;
      } else {
         writer.writeBytes(new byte[4]);
         size = 4L;
      }

      return size;
   }

   public void setText(String value) {
      this.text = value;
   }

   public long computeSize(DataWriter dataStream) {
      if (dataStream == null) {
         throw new ArgumentNullException("dataStream");
      } else {
         // Returns the bytes written to the data stream, or 0 when the text fits in the entry.
         return (this.getCount() & 4294967295L) > 4L ? this.writeText(dataStream) : 0L;
      }
   }

   public long getByteLength() {
      long count = this.getCount();
      // Zero tells the caller that the value needs no space beyond the entry slot.
      return (count & 4294967295L) <= 4L ? 0L : count;
   }

   public String getText() {
      return this.text;
   }

   protected void writeValues(DataWriter writer, long dataToOffset) {
      if ((this.getCount() & 4294967295L) > 4L) {
         writer.writeUnsignedInt(dataToOffset & 4294967295L);
      } else {
         this.writeText(writer);
      }

   }
}
