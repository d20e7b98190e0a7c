/*
 * Binds a CodePage to one code page number and delegates the real conversion to two helpers
 * inherited from the superclass: getData() serves encodeInto and getByteCount, and
 * createStreamDecoder() serves decodeInto and getCharCount. The array-returning encoders check
 * their arguments, encode through encodeInto into an oversized scratch buffer, and then copy out
 * only the bytes written. The two max-count methods are plain arithmetic on the count and call
 * neither helper.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.CodePage;

class CharsToBytesCodec extends CodePage {

    /**
     * Passes the code page number to CodePage unchanged; the class declares no fields, so every
     * instance depends only on inherited state.
     */
    CharsToBytesCodec(int codePage) {
        super(codePage);
    }
    
    
   @Override
   public byte[] encodeChars(char[] chars) {
        if (chars == null)
             throw new ArgumentNullException("chars");
       
        // The scratch buffer allows six bytes per char, so 4 chars get a 24-byte buffer, and only
        // the count that encodeInto returns is kept.
        byte [] bytes = new byte[6 * chars.length];
        int bytesLength = encodeInto(chars, 0, chars.length, bytes, 0);
        
        // The copy trims the result to the exact length, so callers never see the unused tail of
        // the scratch buffer.
        byte [] resultBytes = new byte[bytesLength];
        System.arraycopy(bytes, 0, resultBytes, 0, bytesLength);

        return resultBytes;
    }
    
    
    @Override
    public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return createStreamDecoder().encode(bytes, byteIndex, byteCount, chars, charIndex, true);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        // check arguments
        if (chars == null)
            throw new ArgumentNullException("chars");
        // An index equal to chars.length is accepted, so an empty range at the end is legal;
        // comparing count with chars.length - index avoids adding the two ints together.
        if (index < 0 || index > chars.length)
            throw new ArgumentOutOfRangeException2("index");
        if (count < 0 || count > chars.length - index)
            throw new ArgumentOutOfRangeException2("count");
        
        return getData().decode(chars, index, count, true);
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getData().encode(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public byte[] encodeToBytes(char[] chars, int charIndex, int charCount) {
        // check arguments
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException2("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException2("charCount");
        
        // The buffer is sized from charCount rather than the whole array, because only the range
        // starting at charIndex is encoded and the output starts at byte 0.
        byte [] buff = new byte[charCount * 6];
        int bytesLength = encodeInto(chars, charIndex, charCount, buff, 0);
        
        byte [] resultBytes = new byte[bytesLength];
        System.arraycopy(buff, 0, resultBytes, 0, bytesLength);

        return resultBytes;
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException2("byteCount < 0");
        // Shifting left by two multiplies by four, so 5 chars give (5 + 1) * 4 = 24 bytes.
        return (charCount + 1) << 2;
    }
    
    /**
     * Returns the number of characters produced by decoding all the bytes in
     * the specified range of the specified byte array.
     * 
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param index The index of the first byte to decode.
     * @param count The number of bytes to decode.
     * @return the number of resulting chars
     */
    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        // argument checks
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException2("index");
        if (count < 0 || index + count > bytes.length)
            throw new ArgumentOutOfRangeException2("count");
        
        return createStreamDecoder().decode(bytes, index, count, true);
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException2("byteCount < 0");
        
        // This allows one char per byte plus one spare, so 10 bytes give 11.
        return byteCount + 1;
    }

}
