/*
 * Parses a resource laid out as a 4-byte version, three flag bytes, one spare byte and a run of
 * 26-byte records, turning each record into a typed object chosen by its leading short. The input
 * bytes stay in raw. getDataLength reports their length, isDirty compares them with a fresh
 * rebuild from the current fields and records, and refreshRaw replaces them with that rebuild.
 * write emits the same layout straight from the fields and records.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.imaging.pathrecords.BaseRecord;
import app.forms.imaging.pathrecords.BezierKnotRecord;
import app.forms.imaging.pathrecords.ClosedPathRecord;
import app.forms.imaging.pathrecords.ControlRecord;
import app.forms.imaging.pathrecords.EmptyRecord;
import app.forms.imaging.pathrecords.LengthRecord;
import app.forms.imaging.pathrecords.SpacerRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;
import app.forms.core.collections.ResizableList;

public abstract class TableChunk extends PsdResource {
   private ResizableList<BaseRecord> entries;
   private byte[] raw;
   private boolean flagOne;
   private boolean flagTwo;
   private boolean flagThree;
   private int version;

   protected TableChunk(byte[] data) {
      this.raw = data;
      this.version = ByteUtils.readInt(data, 0);
      this.flagOne = ByteStream.toBooleanFromByte(data[4]);
      this.flagTwo = ByteStream.toBooleanFromByte(data[5]);
      this.flagThree = ByteStream.toBooleanFromByte(data[6]);
      // Only whole records count, and leftover bytes are ignored: 60 bytes give (60 - 8) / 26 = 2
      // records.
      int payload = (data.length - 8) / 26;
      this.entries = new ResizableList(payload);
      new SpacerRecord();

      for (int i = 0; i < payload; i++) {
         byte[] recordBytes = new byte[26];
         System.arraycopy(data, 8 + i * 26, recordBytes, 0, 26);
         // Codes 0 and 3 both become LengthRecord, and 1, 2, 4 and 5 become BezierKnotRecord. Code
         // 6 is built without its bytes, and any code outside 0 to 8 aborts parsing with
         // ArgumentOutOfRangeException.
         switch (ByteUtils.readShort(recordBytes, 0)) {
            case 0:
            case 3:
               LengthRecord lengthRecord = new LengthRecord(recordBytes);
               this.entries.addItem(lengthRecord);
               break;
            case 1:
            case 2:
            case 4:
            case 5:
               BezierKnotRecord bezierKnotRecord = new BezierKnotRecord(recordBytes);
               this.entries.addItem(bezierKnotRecord);
               break;
            case 6:
               ControlRecord controlRecord = new ControlRecord();
               this.entries.addItem(controlRecord);
               break;
            case 7:
               EmptyRecord emptyRecord = new EmptyRecord(recordBytes);
               this.entries.addItem(emptyRecord);
               break;
            case 8:
               ClosedPathRecord closedPathRecord = new ClosedPathRecord(recordBytes);
               this.entries.addItem(closedPathRecord);
               break;
            default:
               throw new ArgumentOutOfRangeException();
         }
      }

   }

   private byte[] buildBytes() {
      int recordCount = this.entries.size();
      // An odd record count adds two zero bytes, so 3 records give 8 + 78 + 2 = 88 bytes.
      int extraLength = recordCount % 2 == 0 ? 0 : 2;
      int totalLen = 8 + recordCount * 26 + extraLength;
      byte[] result = new byte[totalLen];
      byte[] versionBytes = ByteUtils.intToBytes(this.version);
      result[0] = versionBytes[0];
      result[1] = versionBytes[1];
      result[2] = versionBytes[2];
      result[3] = versionBytes[3];
      result[4] = ByteStream.toByteFromBoolean(this.flagOne);
      result[5] = ByteStream.toByteFromBoolean(this.flagTwo);
      result[6] = ByteStream.toByteFromBoolean(this.flagThree);
      // Byte 7 is carried over from the current raw bytes, so raw must hold at least 8 bytes.
      result[7] = this.raw[7];

      for (int i = 0; i < recordCount; i++) {
         byte[] recordBytes = this.entries.get(i).toBytes();
         System.arraycopy(recordBytes, 0, result, 8 + i * 26, 26);
      }

      return result;
   }

   /**
    * getDataLength reads raw, so it follows record changes only after this call.
    */
   public final void refreshRaw() {
      this.raw = this.buildBytes();
   }

   @Override
   public final int getSignature() {
      return 943868237;
   }

   @Override
   public final int getDataLength() {
      return this.raw.length;
   }

   public final BaseRecord[] getEntries() {
      return this.entries.toArray(new BaseRecord[0]);
   }

   public final boolean isDirty() {
      byte[] rebuilt = this.buildBytes();
      // Any length difference, such as a source with trailing bytes, counts as a change without
      // the contents being compared.
      if (this.raw.length != rebuilt.length) {
         return true;
      } else {
         for (int i = 0; i < rebuilt.length; i++) {
            int rebuiltByte = 255 & rebuilt[i];
            int rawByte = 255 & this.raw[i];
            if (rebuiltByte != rawByte) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final void write(PixelStreamWrapper stream, int placeholder) {
      this.writeHeader(stream);
      long beginPos = stream.getPosition();
      byte[] versionData = ByteUtils.intToBytes(this.version);
      stream.writeBytes(versionData);
      byte[] rawData = new byte[4];
      rawData[0] = ByteStream.toByteFromBoolean(this.flagOne);
      rawData[1] = ByteStream.toByteFromBoolean(this.flagTwo);
      rawData[2] = ByteStream.toByteFromBoolean(this.flagThree);
      // Unlike buildBytes, this writes the spare byte as 0 every time.
      rawData[3] = 0;
      stream.writeBytes(rawData);
      BaseRecord[] records = this.entries.toArray(new BaseRecord[0]);

      for (BaseRecord rec : records) {
         byte[] recordData = rec.toBytes();
         stream.writeBytes(recordData);
      }

      // Padding is measured from the position after the header, covering the version, flags and
      // records.
      Alignment.padTo(stream, beginPos);
   }
}
