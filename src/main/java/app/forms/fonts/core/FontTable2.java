/*
 * Holds one font table's raw bytes and turns them into an IntKeyMap only when first asked.
 * writeTable reads the bytes from the font input at the table's offset. loadTable runs a
 * CurveInterpreter over those bytes once, under a lock, and caches the resulting map. readTable
 * writes the raw bytes back out, padded and checksummed, when the table comes from the font;
 * otherwise the base class writes it.
 */
package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.ByteBuffer2;

public class FontTable2 extends FontTable
{   
    /**
     * Guards the one-time parse in loadTable; because loaded is volatile, later calls can see it
     * set and skip the lock.
     */
    private Object lock5 = new Object();
    private volatile boolean loaded = false;
    
    private IntKeyMap table = new IntKeyMap();
    
    @Override    
    final void prepare( FontDataInput input )
    {   
        super.prepare( input );        
    }
    
    /**
     * Parses the table data once and caches the result.
     * 
     */
    final IntKeyMap loadTable() 
    {
        // Double-checked: the outer test avoids locking once parsed, and the inner test stops a
        // thread that waited on the lock from parsing a second time.
        if (!loaded)
        {
            synchronized (lock5)
            {
                if (!loaded)
                {
                    ensureWritten();
    
                    byte[] program = fontData;
                    ParserFrame source = getSource();
                    
                    CurveInterpreter interpreter = new CurveInterpreter( program, source );
                    interpreter.execute();
                    
                    table = interpreter.getTable();
                    loaded = true;
                }
            }
        }
        return table;
    }
    
    @Override    
    final void writeTable( FontDataInput input )
    {   
        super.writeTable( input );        
        
        // Masking treats the offset as unsigned 32-bit, so an offset with the high bit set is not
        // sign-extended into a negative seek position.
        input.seek(getOffset() & 0xFFFFFFFFL);
        fontData = input.readBytes((int)getLength());
    }
    
    /**
     * Table data unparsed.
     * 
     */
    byte[] fontData;
    
    /**
     * Writes the table data into the output buffers.
     * 
     */
    @Override    
    final void readTable( byte[][] outBuffer, long[] outOffset, long[] outLength )
    {   
        if( isFromFont() )
        {
            ByteBuffer2 ms = new ByteBuffer2();
            try
            {
                BinaryWriter writer = new BinaryWriter( ms, true );
                try
                {
                    // When no bytes were read, nothing is written here, but padding and checksum
                    // still run on the empty buffer.
                    if( fontData != null )
                        writer.writeAll( fontData );
                    FontTable.padAndChecksum( writer, ms, outBuffer, outOffset, outLength );
                }
                finally
                {
                    writer.dispose();
                }
            }
            finally
            {
                ms.dispose();
            }
            
        }
        else
            super.readTable( outBuffer, outOffset, outLength );
    }
    
    FontTable2( ParserFrame source, long tag, long offset, long length )
    {
        super( source, tag, offset, length );
    }
    
    FontTable2( TrueTypeFont font, TrueTypeSubsetFont table )
    {
        super( font, table );
    }
}
