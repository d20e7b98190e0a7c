/*
 * Implements the RC4 stream cipher: initKey builds the 256-byte permutation from a key, and
 * processBytes XORs each byte with the next keystream byte. Because XOR undoes itself, the same
 * call encrypts and decrypts. The keystream position carries over between calls until initKey runs
 * again.
 */
package app.forms.common.shared.util.core.crypto;

/**
 * RC4加密
 */
public class Rc4Cipher {
    private int sumIndex;
    private int streamIndex;
    private final byte[] sBox = new byte[(1 << 8)];
    
    /**
     * With equal offsets, input and output can be the same array, since each byte is read before
     * its slot is written.
     */
    public void processBytes(byte[] input, int offset, int length, byte[] output, int outputOffset) {
        int max = length + offset;
        // 1 << 8 = 256
        for (int i = offset; i < max; i++) {

            this.streamIndex = (this.streamIndex +  1) & 255;
            this.sumIndex = (this.sumIndex +  (this.sBox[this.streamIndex] & 0xff)) & 255;

            byte temp = this.sBox[this.streamIndex];
            this.sBox[this.streamIndex] = this.sBox[this.sumIndex];
            this.sBox[this.sumIndex] = temp;

            output[outputOffset + i - offset] = (byte) (input[i] ^ this.sBox[((this.sBox[this.streamIndex] & 0xff) + (this.sBox[this.sumIndex] & 0xff)) & 255]);
        }
    }

    /**
     * Starts from the identity permutation, and for each i swaps S[i] with S[j], where j adds up
     * key bytes cycled over key[offset, offset + length).
     */
    public void initKey(byte[] key, int offset, int length) {        
        for (int i = 0; i < this.sBox.length; i++) {
            
            this.sBox[i] = (byte) i;
        }
        this.sumIndex =  (this.streamIndex = (0));

        int keyOffset = 0;

        for (int i = 0, j = 0; i < this.sBox.length; i++) {

            j = (j + ((key[keyOffset + offset] & 0xff)
                    + (this.sBox[i] & 0xff))) & 255;

            byte temp = this.sBox[i];
            this.sBox[i] = this.sBox[j];
            this.sBox[j] = temp;

            keyOffset++;
            // With a 5-byte key, position 7 uses key byte 2.
            keyOffset = keyOffset % (length);
        }
    }
}
