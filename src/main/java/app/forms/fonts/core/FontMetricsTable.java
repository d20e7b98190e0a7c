/*
 * Holds a font table made of a fixed-point revision followed by fourteen unsigned 16-bit values,
 * which are either read from font data or given defaults when the table is built for a subset.
 * prepare fills the fields from the input and then hands on to the base class. When isFromFont
 * reports true, readTable serializes the same fields in the same sequence; otherwise it defers to
 * the base class. The setters change only the in-memory values, so they reach the output only
 * through readTable.
 */
package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.ByteBuffer2;

public class FontMetricsTable extends FontTable {


  /**
   * Filled by prepare and setVersion and returned by getNumGlyphs; the subset constructor leaves
   * it at 0.
   */
  private int version;
  private float revision; 
  private int maxPoints; 
  private int unitsPerEm; 
  private int maxDepth; 
  private int cacheSize;
  private int minSize;
  private int blockSize;
  private int stepSize;
  private int tableSize; 
  private int maxColors;
  private int maxFrames;
  private int maxLevels; 
  private int maxSlots;
  private int retryCount; 
 
  
   FontMetricsTable(ParserFrame frame, long checksum, long offset, long length) { 
     super(frame, checksum, offset, length); 
   } 

    
    /**
     * Defaults for a table built from a font and its subset; version is not assigned here and
     * stays 0 until setVersion is called.
     */
    FontMetricsTable(TrueTypeFont font, TrueTypeSubsetFont subset) {
      super(font, subset);      
      this.revision = 1.0F;
      this.maxDepth = 2;
      this.unitsPerEm = 1024;
      this.maxPoints = 4096;
      this.cacheSize = 255;
      this.minSize = 255;
      this.blockSize = 8192;
      this.stepSize = 16;
      this.tableSize = 4096;
      this.maxColors = 255;
      this.maxFrames = 255;
      this.maxLevels = 255;
      this.maxSlots = 255;
      this.retryCount = 30;
    } 

 
    public void setBlockSize(int i) { 
      blockSize = i; 
    } 
    
    
    public void setCacheSize(int i) { 
      cacheSize = i; 
    } 
    
    
  /**
   * Reads the fixed revision followed by the unsigned 16-bit fields, in table order.
   */
  @Override
  final void prepare(FontDataInput input) {
    // The offset is masked to its low 32 bits so it is used as an unsigned 32-bit position.
    input.seek(getOffset() & 0xffffffffL);
    this.revision = input.readFixed();
    this.version = input.readUnsignedShort();
    this.maxPoints = input.readUnsignedShort();     
    this.unitsPerEm = input.readUnsignedShort();
    this.maxColors = input.readUnsignedShort();
    this.maxFrames = input.readUnsignedShort();
    this.maxDepth = input.readUnsignedShort();
    this.stepSize = input.readUnsignedShort();
    this.maxLevels = input.readUnsignedShort(); 
    this.cacheSize = input.readUnsignedShort();
    this.minSize = input.readUnsignedShort();
    this.tableSize = input.readUnsignedShort();
    this.blockSize = input.readUnsignedShort();
    this.maxSlots = input.readUnsignedShort();
    this.retryCount = input.readUnsignedShort();
    super.prepare(input);
  }
  
  

    public int getCacheSize() { 
      return cacheSize; 
    } 

    
    public int getMinSize() { 
      return minSize; 
    } 

    
    public int getBlockSize() { 
      return blockSize; 
    } 

    
    public void setVersion(int value) { 
      version = value; 
    } 

    
    public int getStepSize() { 
      return stepSize; 
    } 

    
    /**
     * Returns the field read directly after the revision, the same value that setVersion stores.
     */
    public int getNumGlyphs() { 
      return version; 
    } 

    
    public int getMaxLevels() { 
      return maxLevels; 
    } 

    
    public void setTableSize(int i) { 
      tableSize = i; 
    } 

    
    public int getTableSize() { 
      return tableSize; 
    } 

    
    public void setMinSize(int i) { 
      minSize = i; 
    } 

    
    public void setMaxLevels(int i) { 
      maxLevels = i; 
    } 

    
    public void setStepSize(int i) { 
      stepSize = i; 
    } 

   
    /**
     * Writes the fields back in the order they are read by prepare.
     */
    @Override
    final void readTable(byte[][] buffers, long[] positions, long[] sizes) { 
      // Only a table for which isFromFont is true is rebuilt from the fields; otherwise the base
      // class supplies the bytes.
      if (isFromFont()) { 
        ByteBuffer2 buffer = new ByteBuffer2(); 
        try { 
          BinaryWriter writer = new BinaryWriter(buffer, true); 
          try { 
            writer.writeFixed(revision); 
            writer.writeUint16(version); 
            writer.writeUint16(maxPoints); 
            writer.writeUint16(unitsPerEm); 
            writer.writeUint16(maxColors); 
            writer.writeUint16(maxFrames);
            writer.writeUint16(maxDepth);
            writer.writeUint16(stepSize);
            writer.writeUint16(maxLevels); 
            writer.writeUint16(cacheSize);
            writer.writeUint16(minSize);
            writer.writeUint16(tableSize);
            writer.writeUint16(blockSize);
            writer.writeUint16(maxSlots);
            writer.writeUint16(retryCount);
            // Any field added to prepare needs the matching write above, or every later field
            // shifts by two bytes.
            FontTable.padAndChecksum(writer, buffer, buffers, positions, sizes); 
          } 
          finally { 
            // The nested finally blocks release both the writer and the buffer even when a write
            // throws, and the writer is disposed before the buffer it writes into.
            writer.dispose(); 
          } 
        } 
        finally { 
          buffer.dispose(); 
        } 
      } 
      else { 
        super.readTable(buffers, positions, sizes); 
      }
    } 
}
