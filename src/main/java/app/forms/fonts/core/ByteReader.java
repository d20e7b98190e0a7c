/*
 * Reads big-endian integers of 8, 16, 32 and 64 bits from a byte array through one cursor, which
 * each read moves past the bytes it consumed. seek sets the cursor. A read past the end fails with
 * Java's array index exception.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.system.base.diagnostics.Assert;

// This class represents a non-thread safe memory reader class
final class ByteReader {
    private int position;
    private byte[] data;

    public ByteReader(byte[] buffer) {
        Assert.assertTrue(buffer != null, "Input can not be null");

        this.data = buffer;
    }

    public final byte readByte() {
                
        byte result;
        result = this.data[this.position];
        this.position++;
        return result;
    }
    
    // Returns the length of the input
   public final int getLength() {
        return ArrayBase.asArray(data).getTotalLength();
    }

    public final int getPosition() {
        return position;
    }

    public final int readInt() {

        int signedResult;



        int high = (data[position] & 0xFF) << 24;

        int mid_hi = (data[position + 1] & 0xFF) << 16;

        int mid_low = (data[position + 2] & 0xFF) << 8;

        int low = (data[position + 3] & 0xFF);

        // The top byte lands in the sign bit, so bytes 80 00 00 01 give -2147483647.
        signedResult = high | mid_hi | mid_low | low;


        position += 4;

        return signedResult;


    }

    public final short readShort() {        


        int high = (data[position] & 0xFF) << 8;

        int low = (data[position + 1] & 0xFF);

        // The cast keeps the sign: bytes FF FE give -2.
        short signedResult = (short)(high | low);

        position += 2;

        return signedResult;
    }

    public final long readIntParts() {        

        // Java evaluates the left read first, so it supplies the high half; masking to long keeps
        // the result unsigned, so bytes 80 00 00 01 give 2147483649.
        return (readUShort() & (long)0xFFFF) << 16 | readUShort();
    }

    public final void seek(int value) {        
        if (value < 0) throw new ArgumentOutOfRangeException("Position cannot be less than zero");
        // Seeking to exactly the length is allowed; the next read from there fails.
        if (value > ArrayBase.asArray(data).getTotalLength()) throw new ArgumentOutOfRangeException("Position is out of input bounds");

        position = value;
    }

    public final int readUShort() {        

        
        int high = (data[position] & 0xFF) << 8;

        int low = (data[position + 1] & 0xFF);

        // No cast, so the value stays unsigned: bytes FF FE give 65534.
        int signedResult = high | low;

        position += 2;

        return signedResult;

    }

    public final long readLong() {       

        long high = (readIntParts() & 0xffffffffL);

        return high << 32 | readIntParts();
    }
}
