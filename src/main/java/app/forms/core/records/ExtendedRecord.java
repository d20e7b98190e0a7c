/*
 * Adds eight int fields to the AbstractBaseRecord header and writes header and fields through
 * writeTo in one fixed order; the setters only store values, so every field should be set before
 * writeTo is called.
 */
package app.forms.core.records;

import app.forms.port.system.core.io.BinaryWriter;

public class ExtendedRecord extends AbstractBaseRecord
{
    private int sizeB;
    private int widthC;
    private int widthA;
    private int widthB;
    private int sizeA;
    private int codeA;
    private int codeB;
    private int codeC;
    
    public final void setCodeC(int value)
    {
        this.codeC = value;
    }
    
    public final void setCodeA(int value)
    {
        this.codeA = value;
    }
    
    public final int getSizeA()
    {
        return this.sizeA;
    }
    
    public final int getWidthA()
    {
        return this.widthA;
    }
    
    @Override
    public final void writeTo(BinaryWriter writer)
    {
        // The write order defines the binary layout of the record.
        writer.writeInt32(this.getExtra());
        // widthB and widthC follow extra here, unlike the order of the getters and setters, so
        // reordering these calls changes the byte layout readers expect.
        writer.writeInt32(this.widthB);
        writer.writeInt32(this.widthC);
        // Version and reserved sit between the third and fourth ints; a record whose setVersion
        // was never called writes 0 here.
        writer.writeInt16Raw(this.getVersion());
        writer.writeInt16Raw(this.getReserved());
        // If writeInt32 emits four bytes and writeInt16Raw two, the record totals 3×4 + 2×2 + 6×4
        // = 40 bytes.
        writer.writeInt32(this.sizeA);
        writer.writeInt32(this.widthA);
        writer.writeInt32(this.sizeB);
        writer.writeInt32(this.codeA);
        writer.writeInt32(this.codeB);
        writer.writeInt32(this.codeC);
    }
    
    public final int getSizeB()
    {
        return this.sizeB;
    }
    
    public final int getCodeA()
    {
        return this.codeA;
    }
    
    public final int getWidthC()
    {
        return this.widthC;
    }
    
    public final void setWidthA(int value)
    {
        this.widthA = value;
    }
    
    public final void setSizeB(int value)
    {
        this.sizeB = value;
    }
    
    public final int getWidthB()
    {
        return this.widthB;
    }
    
    public final int getCodeC()
    {
        return this.codeC;
    }
    
    public final void setSizeA(int value)
    {
        this.sizeA = value;
    }
    
    public final int getCodeB()
    {
        return this.codeB;
    }
    
    public final void setCodeB(int value)
    {
        this.codeB = value;
    }
    
    public final void setWidthC(int value)
    {
        this.widthC = value;
    }
    
    public final void setWidthB(int value)
    {
        this.widthB = value;
    }
    
    public ExtendedRecord()
    {
    }
}
