/*
 * Reads an unsigned 16-bit count and, only when it is nonzero, a byte value, count + 1 offsets and
 * a data block; a zero count leaves both arrays empty.
 */
package app.forms.document.text.fonts.opentype;

/**
 * Reads a count, an offset value, count + 1 offsets and the data they point into.
 */
public class SubtableData { 
  public SubtableData(final FontReader reader) {
    this.reader = reader;
    this.count = reader.readUShort() & 0xffff; 
    this.baseOffset = this.count == 0 ? (short)0 : (reader.readByteValue()); 
    
    this.offsets = this.count == 0 ? new int[0] : reader.readUIntArray(this.baseOffset, this.count + 1);
    // The length is the last offset minus 1, so count 2 with offsets 1, 4, 9 reads 8 bytes.
    this.data = this.count == 0 ? new byte[0] : reader.getInput().readBytes(this.offsets[this.count] - 1);
  }

  private final int count;
  private final short baseOffset;
  
  private final FontReader reader;
  private final int[] offsets;
  private final byte[] data;
  
  public final byte[] getData() {
    return this.data;
  }  
}
