/*
 * Parses a chunk whose first byte chooses between two table formats and whose following bytes fill
 * the chosen table's payload. write and getDataLength both serialize that same active table, so
 * the length counts the flag byte plus the table bytes before alignment.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.imaging.core.PixelStreamWrapper;

public class DualTableChunk extends RawDataBlock {
   private byte[][] tables;
   private CurveSegmentTable plainTable;
   private LookupCurveTable altTable;
   private boolean alt;
   /**
    * This is assigned before the constructor body runs, so initTables always builds both tables
    * with 4 channels.
    */
   private int tableCount = 4;

   public DualTableChunk(byte[] rawData) {
      this.setData(rawData);
      boolean flag = ByteStream.toBooleanFromByte(rawData[0]);
      this.setFlag(flag);
      this.initTables();
      // The input needs at least two bytes. The last byte is left out, so 10 input bytes give an
      // 8-byte payload taken from bytes 1 to 8.
      int body = rawData.length - 2;
      byte[] payload = new byte[body];
      System.arraycopy(rawData, 1, payload, 0, body);
      this.selectTable().setPayload(payload);
   }

   private void initTables() {
      this.plainTable = new CurveSegmentTable(this.tableCount);
      this.altTable = new LookupCurveTable(this.tableCount);
   }

   private void setFlag(boolean useAlt) {
      if (useAlt == this.alt) {
         return;
      }

      this.alt = useAlt;
      // alt starts false, so only a true flag reaches this point and allocates the table array.
      if (this.tables == null) {
         this.tables = new byte[this.tableCount][];
      }
   }

   private BitField selectTable() {
      return this.alt ? this.altTable : this.plainTable;
   }

   @Override
   public final void write(PixelStreamWrapper stream, int placeholder) {
      this.writeHeader(stream);
      long beginPos = stream.getPosition();
      byte flag = ByteStream.toByteFromBoolean(this.alt);
      stream.writeBytes(new byte[]{flag});
      BitField active = this.selectTable();
      byte[] serialized = active.serialize();
      stream.writeBytes(serialized);
      Alignment.padTo(stream, beginPos);
   }

   @Override
   public final int getId() {
      return 1668641398;
   }

   @Override
   public final int getDataLength() {
      BitField active = this.selectTable();
      byte[] payload = active.serialize();
      return Alignment.align(1 + payload.length);
   }

   public final BitField getTable() {
      return this.alt ? this.altTable : this.plainTable;
   }
}
