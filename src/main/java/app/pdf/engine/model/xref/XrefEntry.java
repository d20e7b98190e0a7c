/*
 * Holds one cross-reference entry: object number, generation, byte offset and free/in-use state,
 * plus object-stream data for compressed entries. It reads and writes the classic 20-byte text row
 * of a PDF cross-reference table and encodes the binary row of a cross-reference stream. The
 * nested comparator orders entries by object number, then generation.
 */
package app.pdf.engine.model.xref;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Comparator;

public class XrefEntry implements Cloneable
{
    private long offset;
    private int generation;
    private int inUseFlag; // n = 0, f = 1
    private int id;
    /**
     * Set by setIndexInStream; written as the third field of a compressed stream row.
     */
    private int m_m;
    private boolean m_c;
    /**
     * Set by setNextFreeId; written as the second field of a free, uncompressed stream row.
     */
    private int m_x_in_day;
    /**
     * Set by setStreamObjectId; written as the second field of a compressed stream row.
     */
    private int m_t_h;
    public XrefEntry( )
    {
        
    }

    public XrefEntry(int id, int generation, long offset)
    {
        this.id = id;
        this.generation = generation;
        this.offset = offset;
    }
    
    public XrefEntry(PdfStringObject r )
    {
        this.id = r.getObjectNumber();
        this.generation = this.generation;
        
        this.offset = 0;
        this.inUseFlag = 0;
    }
    
    public final long getOffset()
    {
        return offset;
    }

    public final int getGeneration()
    {
        return generation;
    }
    
    
    public final int getInUseFlag()
    {
        return inUseFlag;
    }
    
    public final int getId()
    {
        return id;
    }
    public final void setId(int value)
    {
        this.id = value;
    }


    /**
     * Reads the fixed-column text row: columns 0-9 give the offset, 11-15 the generation and 17
     * the keyword, so value needs at least 18 chars; e.g. "0000001234 00000 n" gives offset 1234,
     * generation 0, in use.
     */
    public final void parseEntry(char[] value, int objectNumber )
    {
        
        String offset = "";
        String generation = "";

        
        for (int i = 0; i < 10; i++)
        {
            // Non-digit characters in the field are skipped; a field with no digits makes the
            // parse throw NumberFormatException.
            if (Character.isDigit(value[i]))
            {
                offset += value[i];
            }
        }
        this.offset = Long.parseLong(offset);

        for (int i = 11; i < 16; i++)
        {
            if (Character.isDigit(value[i]))
            {
                generation += value[i];
            }
        }
        this.generation = Integer.parseInt(generation);
        
        switch (value[17])
        {
            case 'f':
                this.inUseFlag = 1; //false
                break;
            case 'n':
                this.inUseFlag = 0;//true
                break;
            // Any other keyword leaves the previous in-use flag unchanged.
            default:
                
        }
        
        this.id = objectNumber;
    }
    
    
    public final boolean isCompressed()
    {
        return m_c;
    }
    
    /**
     * Same as formatRecord but writes offset plus n, for shifting entries by a fixed byte count.
     */
    public final String formatWithOffset(long n)
    {
    
        String d = StringUtils2.format("{0:D10} {1:D5} {2}\r\n", offset+n, 
                this.generation,((this.inUseFlag == 0)
                ? "n":"f"));
        
        // A row must fit the fixed 20 bytes: 10 offset digits, space, 5 generation digits, space,
        // keyword, CR LF; an offset wider than ten digits overflows it and throws.
        if (d.length( ) > 20)
        {
            throw new InvalidOperationException("Length of reference item longer then 20 bytes.");
        }
        
        return d;
    }

    public final void setGeneration(int value)
    {
        this.generation = value;
    }
    
    public final void setIndexInStream(int value)
    {
        m_m = value;
    }

    public final String formatRecord()
    {
        String d = StringUtils2.format("{0:D10} {1:D5} {2}\r\n",offset, 
        generation,((this.inUseFlag== 0)
        ? "n":"f"));
        
        
        if (d.length( ) > 20)
        {
            throw new InvalidOperationException("Length of reference item longer then 20 bytes.");
        }

        return d;
    }
    
    public final void setCompressed(boolean value)
    {
        m_c = value;
    }
    
    public final void setInUseFlag(int value)
    {
        this.inUseFlag = value;
    }
    public final void setOffset(long value)
    {
        this.offset = value;
    }
    public final void setIdValue (int value)
    {
        id = value;
    }

    public final void setNextFreeId (int value)
    {
        m_x_in_day = value;
    }

    public final void setStreamObjectId(int value)
    {
        m_t_h = value;
    }
    

    /**
     * Encodes a cross-reference stream row of 1 + y + x bytes: a type byte, then a y-byte field 2
     * and an x-byte field 3, each big-endian.
     */
    public final byte[] toBytes(int x, int y) {

        byte[] data = new byte[1 + x + y];

        if (this.isCompressed())
        {
            // Type 2 is compressed, type 1 in use, type 0 free.
            data[0] = 2;
        }
        else
        {
            data[0] = (byte)((this.inUseFlag == 0) ? 1 : 0);
        }
    
        int position = 0;
        
        byte[] baij = new byte[y];
        
        // Byte i takes bits from 8*(y-i-1) upward, high byte first, and bits above the width are
        // lost; e.g. offset 0x1234 with y = 3 gives 00 12 34.
        for (int i = 0; i < y; i++)
        {
            // Field 2 holds the stream object number when compressed, the next free number when
            // free, and the byte offset when in use.
            if(this.isCompressed())
            {
                baij[i] = (byte)(m_t_h >> (8 * (y - i - 1)));  
            }
            else
            {
                if (this.inUseFlag == 1)
                {
                    baij[i] = (byte)(m_x_in_day >> (8 * (y - i - 1)));
                }
                else
                {
                    baij[i] = (byte)(this.offset >> (8 * (y - i - 1)));
                }
            }
        }
        
        position = 1;
        for (int i = 0; i < y; i++)
        {
            data[position] = baij[i];
            position++;
        }
        
        baij = new byte[x];
        
        // Field 3 holds the index inside the object stream when compressed, otherwise the
        // generation.
        for (int i = 0; i < x; i++)
        {
            if(this.isCompressed())
            {
                baij[i] = (byte)(m_m >> (8 * (x - i - 1)));  
            }
            else
            {
                baij[i] = (byte)(this.generation >> (8 * (x - i - 1)));
            }
        }

        for (int i = 0; i < x; i++)
        {
            data[position] = baij[i];
            position++;
        }
        return data;
    }
    
    
    @Override
    public String toString()
    {
    
        return StringUtils2.format("ID:{0}, Generation:{1}, Offset:{2}, IsCompressed:{3}, NextFeedId:{4}, StreamObjectID:{5}, IndexInStream:{6}, InUse:{7}",
            id, generation, offset, m_c, m_x_in_day, m_t_h, m_m,inUseFlag==0?"n":"f" );
        
	}

    
    public final int getStreamObjectId()
    {
        return m_t_h;
    }
    
    
    /**
     * 
     * Comparator for XrefEntry
     * */
    public static final class XrefEntryComparator implements Comparator
    {
 
    /**
     * Orders by object number, then by generation ascending; both arguments must be XrefEntry, or
     * the casts throw ClassCastException.
     */
    @Override
    public final int compare(Object x, Object y)
    {
        XrefEntry i = (XrefEntry)x;
        int fid = i.getId();
        
        XrefEntry j = (XrefEntry)y;
        int sid = j.getId();
        
        int idc = IntFormatter.compareInts(fid, sid);
        //If same id,CompareTo based on generation
        if (idc == 0)
        {
            int fgen = i.getGeneration();
            int sgen = j.getGeneration();
            return IntFormatter.compareInts(fgen, sgen);
        }
        
        
        return idc;
    }
    
    }
}
