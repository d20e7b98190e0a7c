/*
 * Holds the fields of a JPEG start-of-scan segment: the ids of the scan's components, the spectral
 * start and end, and the successive approximation byte, plus several counters and an int array
 * with plain accessors. readScanHeader parses a segment from a JpegByteReader. It checks each id
 * against the frame's components and stores the table selector byte on the matching component.
 * writeScanHeader writes a segment built from a header and a frame. The high and low successive
 * approximation values share one byte, using its upper and lower four bits.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.core.lib.engine.exceptions.XmpException;

public class ScanHeader {
   public byte spectralEnd;
   public byte spectralStart;
   /**
    * The upper four bits hold the high value and the lower four bits hold the low value.
    */
   public byte successiveApprox;
   public int[] componentIds;
   private int restartInterval;
   private int blockIndex;
   private int mcuIndex;
   private int[] quantTables;

   /**
    * spectralEnd defaults to 63, spectralStart and successiveApprox to 0, and componentIds stays
    * null until set.
    */
   public ScanHeader() {
      this.spectralEnd = 63;
      this.quantTables = new int[10];
   }

   /**
    * Creates a header with componentCount zero ids for the caller to fill in.
    */
   public ScanHeader(byte spectralStart, byte spectralEnd, int successiveHigh, int successiveLow, int componentCount) {
      this(spectralStart, spectralEnd, successiveHigh, successiveLow, new int[componentCount]);
   }

   public ScanHeader(byte spectralStart, byte spectralEnd, int successiveHigh, int successiveLow, int[] componentIds) {
      this.spectralEnd = 63;
      this.quantTables = new int[10];
      // Each setter keeps the other half of the byte, so the order does not matter; e.g. high 2
      // and low 1 give 0x21. Values must fit in four bits, because setSuccessiveLow does not mask
      // its argument.
      this.setSuccessiveHigh(successiveHigh);
      this.setSuccessiveLow(successiveLow);
      this.spectralStart = spectralStart;
      this.spectralEnd = spectralEnd;
      this.componentIds = componentIds;
   }

   /**
    * Reads the segment body after its marker, and each readUByte leaves 0 in value at end of data,
    * as its result is not checked here.
    */
   public static ScanHeader readScanHeader(JpegByteReader reader, FrameHeader frame) {
      ScanHeader header = new ScanHeader();
      // skip the segment length
      reader.skip(2);
      int[] value = new int[]{0};
      reader.readUByte(value);
      int count = value[0];
      header.componentIds = new int[count];

      for(int i = 0; i < count; ++i) {
         value = new int[]{0};
         reader.readUByte(value);
         int id = value[0];
         ScanComponent[] components = frame.getComponents();
         int index = 0;

         boolean found;
         while(true) {
            // Searches for a frame component whose selection byte, read unsigned, equals the id;
            // if none matches, it throws.
            if (index >= components.length) {
               found = false;
               break;
            }

            if ((components[index].getSelection() & 255) == id) {
               found = true;
               break;
            }

            ++index;
         }

         if (!found) {
            throw new XmpException(StringUtils2.EMPTY, new PdfFormatException("Corrupted Jpeg scan component id definition. Cannot load image."));
         }

         header.componentIds[i] = id;
         value = new int[]{0};
         reader.readUByte(value);
         // The selector byte is stored on the frame's component, so parsing a scan also changes
         // the frame.
         components[index].setTableSelectors(value[0]);
      }

      value = new int[]{0};
      reader.readUByte(value);
      int start = value[0];
      value = new int[]{0};
      reader.readUByte(value);
      int end = value[0];
      value = new int[]{0};
      reader.readUByte(value);
      int approx = value[0];
      header.spectralStart = (byte)start;
      header.spectralEnd = (byte)end;
      header.successiveApprox = (byte)approx;
      return header;
   }

   /**
    * Entries of componentIds are used here as indexes into frame.getComponents(), so they must be
    * in range. For each component it writes the selection byte, then selectorHigh in the upper
    * four bits and selectorLow in the lower four.
    */
   public static void writeScanHeader(ShortBitWriter writer, FrameHeader frame, ScanHeader header) {
      // start of scan marker
      writer.writeByte((byte)255);
      writer.writeByte((byte)218);
      // Segment length covers itself, the count byte, two bytes per component and the three
      // trailing bytes; e.g. 3 components give 3*2+6 = 12.
      writer.writeShort(header.componentIds.length * 2 + 6 & 0xffff);
      writer.writeByte((byte)header.componentIds.length);

      for(int i = 0; i < header.componentIds.length; ++i) {
         ScanComponent component = frame.getComponents()[header.componentIds[i]];
         byte selectors = (byte)((component.getSelectorHigh() & 255) << 4 | component.getSelectorLow() & 255);
         writer.writeByte(component.getSelection());
         writer.writeByte(selectors);
      }

      writer.writeByte(header.spectralStart);
      writer.writeByte(header.spectralEnd);
      writer.writeByte(header.successiveApprox);
   }

   public void setSuccessiveHigh(int value) {
      this.successiveApprox = (byte)(value << 4 | this.successiveApprox & 255 & 15);
   }

   public int getSuccessiveHigh() {
      // E.g. a byte of 0x21 gives 2 here and 1 from getSuccessiveLow.
      return (this.successiveApprox & 255) >> 4;
   }

   public void setBlockIndex(int value) {
      this.blockIndex = value;
   }

   public int getRestartInterval() {
      return this.restartInterval;
   }

   public void setQuantTables(int[] value) {
      this.quantTables = value;
   }

   public void setMcuIndex(int value) {
      this.mcuIndex = value;
   }

   public int getBlockIndex() {
      return this.blockIndex;
   }

   public int[] getQuantTables() {
      return this.quantTables;
   }

   public void setSuccessiveLow(int value) {
      this.successiveApprox = (byte)(value | this.successiveApprox & 255 & 240);
   }

   public void setRestartInterval(int value) {
      this.restartInterval = value;
   }

   public int getSuccessiveLow() {
      return this.successiveApprox & 255 & 15;
   }

   public int getMcuIndex() {
      return this.mcuIndex;
   }
}
