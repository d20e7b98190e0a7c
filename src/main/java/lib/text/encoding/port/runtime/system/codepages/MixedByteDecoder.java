package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * Character byte decoder for a double-byte code page with single-byte ASCII
 */
final class MixedByteDecoder extends ByteDecoder {

    private boolean leadPending = false;
    private byte pendingHighByte;
    /**
     * This decoder is always bound to CodePageTable.codePage51936 and has no constructor parameter
     * for choosing a table.
     */
    private CodePageTable table = CodePageTable.codePage51936;

    /// <summary>Converts an array of bytes into a string</summary>
    /// <param name="bytes">Bytes that will be converted into a string</param>
    /// <param name="index">Index at which to start converting</param>
    /// <param name="count">Number of bytes to convert</param>
    /// <param name="chars">Array of characters into which the string will be stored</param>
    /// <param name="charIndex">Index in the array to start storing the characters</param>
    /// <returns>The number of characters stored</returns>
    @Override
    public final int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        return this.getChars(bytes, index, count, chars, charIndex, false);
    }
    
    /// <summary>Determines the number of characters returned by a conversion</summary>
    /// <param name="bytes">Bytes that will be converted</param>
    /// <param name="index">Index at which to start converting</param>
    /// <param name="count">Number of bytes to convert</param>
    /// <returns>The number of characters in the array</returns>
    @Override
    public final int getCharCount(byte[] bytes, int index, int count) {
        return this.getCharCount(bytes, index, count, false);
    }
        
    /// <summary>
    ///   Determines how many characters would be produced by decoding the
    ///   given bytes.
    /// </summary>
    /// <param name="bytes">Decoded bytes</param>
    /// <param name="index">Index at which to start decoding</param>
    /// <param name="count">Number of bytes to decode</param>
    /// <param name="flush">
    ///   Clears the decoder's internal state after completing the conversion
    /// </param>
    /// <returns>The number of characters that would be produced for the bytes</returns>
    @Override
    public final int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if(bytes == null)
            throw new ArgumentNullException("bytes");
        if((index < 0) || (index > bytes.length))
            throw new ArgumentOutOfRangeException("index");
        if((count < 0) || (count > (bytes.length - index)))
            throw new ArgumentOutOfRangeException("count");

        // The count is found by decoding into a scratch array of count chars. That array is large
        // enough because each input byte yields at most one char, plus one on flush. The pending
        // lead state is restored afterwards so that counting does not change later decoding.
        boolean savedLeadPending = this.leadPending;
        byte savedPendingHighByte = this.pendingHighByte;
        int result = this.getChars(bytes, index, count, new char[count + 1], 0, flush);
        this.leadPending = savedLeadPending;
        this.pendingHighByte = savedPendingHighByte;
        return result;
    }
    
    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if(bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if(chars == null) {
            throw new ArgumentNullException("chars");
        }
        if((byteIndex < 0) || (byteIndex > bytes.length)) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        // byteIndex + byteCount is added here and can overflow for very large values. The capacity
        // of chars beyond charIndex is not checked.
        if((byteCount < 0) || ((byteIndex + byteCount) > bytes.length)) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if((charIndex < 0) || (charIndex > chars.length)) {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        int targetIndex = charIndex;

        while(byteCount-- > 0) {
            byte singleByte = bytes[byteIndex++];

            // If we're waiting for the second byte in a two-byte character
            if(this.leadPending) {
                // This is the same as ((high & 0xFF) << 8) | (low & 0xFF), because << binds
                // tighter than |. For example, 0xB0 followed by 0xA1 indexes 0xB0A1. The trail
                // byte is not validated.
                int twoByteCode = singleByte & 0xFF | ((this.pendingHighByte & 0xFF) << 8);
                chars[targetIndex++] = (char)this.table.byteToCharMap[twoByteCode];
                this.leadPending = false;
                continue;
            }
            int mbyte = singleByte & 0xFF;
            
            // Bytes 0x81 to 0xFE start a two-byte character
            if(mbyte > 0x80 && mbyte < 0xFF) {
                this.leadPending = true;
                this.pendingHighByte = singleByte;
                continue; // Don't count this character yet, wait for second byte
            }

            char outc;
            if(mbyte < 0x80) {
                 // ASCII range maps directly
                 outc = (char)mbyte;
             } else if(mbyte == 0x80){
                 outc = '\u20AC'; //Euro
             } else {
                 // 0xFF maps to a private use code point
                 outc = '\uF8F5';
             }
             chars[targetIndex++] = outc;
        }
        
        if(flush) {
            // A lead byte still pending at a flush becomes '?'
            if(this.leadPending) {
                // Here a dangling lead becomes '?', whereas DoubleByteDecoder2 looks it up as a
                // single-byte code.
                chars[targetIndex++] = '?';
            }
            // reset() clears leadPending. pendingHighByte keeps its old value, but it is only read
            // while leadPending is set.
            this.reset();
        }

        return targetIndex - charIndex;
    }
        
    /// <summary>
    ///   Resets the decoder to its initial state
    /// </summary>
    @Override
    public final void reset() {
        super.reset();
        this.leadPending = false;
    }


}
