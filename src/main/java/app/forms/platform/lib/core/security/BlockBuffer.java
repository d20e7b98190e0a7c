/*
 * Gathers input into chunks of exactly blockSize bytes and passes each full chunk to
 * cipher.transformBlock, with the output written back into the internal buffer. Bytes short of a
 * full block stay in the buffer until doFinal hands them to transformFinal. reset zeroes the
 * buffer and the count so the object can be reused.
 */
package app.forms.platform.lib.core.security;

import app.forms.dotnet.runtime.system.crypto.BlockCodec;
import app.forms.runtime.core.system.ArrayUtils;

/*
* Block buffer
*/
public class BlockBuffer {
    private BlockCodec cipher;
    private byte[] buffer;
    private int blockSize;
    private int bufferedCount;
  
    public BlockBuffer(BlockCodec cipher, int blockSize) {
        this.cipher = cipher;
        this.blockSize = blockSize;
        this.buffer = new byte[blockSize];
    }
  
    public void update(byte[] input, int inputOffset, int inputCount) {
        // view is the number of bytes that fill the buffer, or all the input if that is fewer;
        // when the buffer stays short, the whole input has been taken.
        int view = Math.min(this.blockSize - this.bufferedCount, inputCount);
        System.arraycopy(input, inputOffset, this.buffer, this.bufferedCount, view);
        this.bufferedCount += view;
        if (this.bufferedCount == this.blockSize) {
            this.cipher.transformBlock(this.buffer, 0, this.blockSize, this.buffer, 0);
            // For example, with blockSize 16, 10 buffered and 40 input bytes: view is 6, two whole
            // blocks follow, and view ends at 38, leaving 2 buffered.
            int number = (inputCount - view) / this.blockSize;
            for (int i = 0; i < number; i++) {
                // Whole blocks are read straight from the input rather than copied into the buffer
                // first, but their output still overwrites the buffer.
                this.cipher.transformBlock(input, view + inputOffset, this.blockSize, this.buffer, 0);
                view += this.blockSize;
            }
            this.bufferedCount = inputCount - view;
            if (this.bufferedCount > 0)
                System.arraycopy(input, view + inputOffset, this.buffer, 0, this.bufferedCount); 
        }
    }
  
    public void reset() {
        ArrayUtils.clearBytes(this.buffer, 0, this.blockSize);
        this.bufferedCount = 0;
    }
  
    public void updateAll(byte[] input) {
        update(input, 0, input.length);
    }
  
    public byte[] doFinal() {
        // bufferedCount is left unchanged here; only reset clears it.
        return this.cipher.transformFinal(this.buffer, 0, this.bufferedCount);
    }
}
