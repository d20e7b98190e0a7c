package app.forms.document.text.fonts.opentype;

/**
 * Reads a count, an offset value, count + 1 offsets and the data they point into.
 */
public class SubtableData { 
  public SubtableData(final FontReader reader) {
    this.reader = reader;
    this.count = (int)(reader.readUShort() & 0xffff); 
    this.baseOffset = (short)(reader.readByteValue()); 
    
    // Reads count + 1 offsets so the last one marks the end of the data. For example, a count of 3
    // reads 4 offsets.
    this.offsets = reader.readUIntArray(this.baseOffset, this.count + 1);
    // Reads offsets[count] - 1 bytes. For example, a last offset of 11 gives 10 bytes.
    this.data = reader.getInput().readBytes(this.offsets[this.count] - 1);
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
