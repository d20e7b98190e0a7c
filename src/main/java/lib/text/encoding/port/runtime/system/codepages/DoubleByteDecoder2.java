package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * Character byte decoder for double-byte code pages
 */
final class DoubleByteDecoder2 extends ByteDecoder {

    /**
     * leadPending is used only by getCharCount and hasPendingLead only by getChars, so counting
     * and decoding track a split lead byte separately. Both are cleared on flush and reset.
     */
    private boolean leadPending = false, hasPendingLead = false;
    private byte pendingByte;
    private CodePageTable table;
    private boolean[] leadByteFlags;

    /**
     * Create new double-byte character decoder
     * 
     * @param table Code page table used to decode
     * @param leadBytes Set of lead byte flags to check whether a given byte
     *    value is a lead byte
     */
    public DoubleByteDecoder2(CodePageTable table, boolean[] leadBytes) {
        this.table = table;
        this.leadByteFlags = leadBytes;
    }

    /**
     * Combines two bytes into a two-byte sequence
     * 
     * @param leadByte Lead byte used in the double-byte sequence
     * @param secondByte Second byte used in the double-byte sequence
     * @returns The two bytes combined as a two-byte sequence
     */
    private static int combineBytes(byte leadByte, byte secondByte) {
        // The bytes are masked with 0xFF before shifting so that sign extension cannot leak into
        // the upper bits. For example, lead 0x81 and second 0x40 give 0x8140, which indexes
        // byteToCharMap directly.
        return ((leadByte & 0xFF) << 8) | (secondByte & 0xFF);
    }
    
    /// <summary>Converts an array of bytes into a string</summary>
    /// <param name="bytes">Bytes that will be converted into a string</param>
    /// <param name="startIndex">Index at which to start converting</param>
    /// <param name="count">Number of bytes to convert</param>
    /// <param name="chars">Array of characters into which the string will be stored</param>
    /// <param name="charIndex">Index in the array to start storing the characters</param>
    /// <returns>The number of characters stored</returns>
    @Override
    public final int getChars(byte[] bytes, int startIndex, int count, char[] chars, int charIndex) {
        return this.getChars(bytes, startIndex, count, chars, charIndex, false);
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
    /// <param name="byteIndex">Index at which to start decoding</param>
    /// <param name="byteCount">Number of bytes to decode</param>
    /// <param name="flush">
    ///   Clears the decoder's internal state after completing the conversion
    /// </param>
    /// <returns>The number of characters that would be produced for the bytes</returns>
    @Override
    public final int getCharCount(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if ((byteIndex < 0) || (byteIndex > bytes.length))
            throw new ArgumentOutOfRangeException("index");
        // The count is checked against bytes.length - byteIndex, so byteIndex + byteCount never
        // needs to be added and cannot overflow here.
        if ((byteCount < 0) || (byteCount > (bytes.length - byteIndex)))
            throw new ArgumentOutOfRangeException("count");

        int totalChars = 0;

        // A lead byte is not counted. The byte after it is counted once for the pair, including
        // when that byte arrives in a later call through the leadPending state.
        for(int scanIndex = byteIndex; scanIndex < byteIndex + byteCount; ++scanIndex) {
            if(this.leadPending) {
                this.leadPending = false;
            } else if(this.leadByteFlags[bytes[scanIndex] & 0xFF]) {
                this.leadPending = true;
                continue;
            }
            ++totalChars;
        }

        // If the decoder is to be flushed and there's an incomplete lead byte...
        if (flush) {
            if (this.leadPending)
                ++totalChars; // Decode it as doublebyte '\0' + lead
            this.leadPending = false;
            this.hasPendingLead = false;
        }

        return totalChars;
    }
    
    /// <summary>Converts an array of bytes into a string</summary>
    /// <param name="bytes">Bytes that will be converted into a string</param>
    /// <param name="byteIndex">Index at which to start converting</param>
    /// <param name="byteCount">Number of bytes to convert</param>
    /// <param name="chars">Array of characters into which the string will be stored</param>
    /// <param name="charIndex">Index in the array to start storing the characters</param>
    /// <returns>The number of characters stored</returns>
    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if(bytes == null)
            throw new ArgumentNullException("bytes");
        if(chars == null)
            throw new ArgumentNullException("chars");
        if((byteIndex < 0) || (byteIndex > bytes.length))
            throw new ArgumentOutOfRangeException("byteIndex");
        // Unlike getCharCount, this adds byteIndex + byteCount, which can overflow for very large
        // values. The chars capacity past charIndex is not checked, so a short array fails with an
        // index exception partway through.
        if((byteCount < 0) || ((byteIndex + byteCount) > bytes.length))
            throw new ArgumentOutOfRangeException("byteCount");
        if((charIndex < 0) || (charIndex > chars.length))
            throw new ArgumentOutOfRangeException("charIndex");

        int targetIndex = charIndex;

        // Iterate over all bytes
        for(int sourceIndex = byteIndex; sourceIndex < byteIndex + byteCount; ++sourceIndex) {

            // If we're waiting for the second byte of a two-byte character
            if(this.hasPendingLead) {

                // Combine the two bytes, look up the character and store it
                int twoByteCode = combineBytes(this.pendingByte, bytes[sourceIndex]);
                // The second byte is never tested against the lead flags. Any byte that follows a
                // lead is taken as the trail byte, even if it is a lead byte itself.
                chars[targetIndex++] = (char)this.table.byteToCharMap[twoByteCode];
                this.hasPendingLead = false;
            }
            else { // Are we looking at a normal character or a lead byte?
                // leadByteFlags must have 256 entries, because it is indexed by the unsigned byte
                // value 0..255.
                if(this.leadByteFlags[bytes[sourceIndex] & 0xFF]) {
                    this.hasPendingLead = true;
                    this.pendingByte = bytes[sourceIndex];
                    continue; // Don't count this character yet, wait for next byte
                }
                else {

                    // Single-byte code, use the lookup table for conversion
                    int singleByteCode = combineBytes((byte) 0, bytes[sourceIndex]);
                    chars[targetIndex++] = (char)this.table.byteToCharMap[singleByteCode];
                }
            }
        }

        if(flush) {

            // A pending lead byte is decoded on its own as a single-byte code
            if(this.hasPendingLead) {
                // The lead byte is looked up as the single-byte code 0x00nn. For example, a
                // pending 0x81 uses byteToCharMap[0x0081].
                int resolvedDoubleByteCode = combineBytes((byte) 0, this.pendingByte);
                chars[targetIndex++] = (char)this.table.byteToCharMap[resolvedDoubleByteCode];
            }
            // leadPending is also cleared here so that a flushed getChars leaves no stale count
            // state behind.
            this.leadPending = false;
            this.hasPendingLead = false;
        }
        
        return targetIndex - charIndex;
    }
    
    /// <summary>
    ///   Resets the decoder to its initial state
    /// </summary>
    @Override
    public final void reset() {
        this.leadPending = false;
        this.hasPendingLead = false;
    }


}
