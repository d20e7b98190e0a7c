/*
 * Reads variable-width codes, low bits first, from a stream of blocks that each start with a
 * length byte. It keeps its own stream position and seeks to it under the wrapper's lock before
 * each block read, so other users of the shared stream may move it between reads. readCode moves
 * buffered bytes into bitBuffer until the current code width is covered and loads a new block when
 * the buffer is used up. A read failure is returned as a CidFont with enabled false and a label. A
 * zero-length block yields the end code.
 */
package app.forms.core.internal.common.compression;

import imaging.sdk.core.framework.internal.shared.processing.CidFont;
import app.forms.imaging.core.PixelStreamWrapper;

public class StreamBlockReader extends LzwDecoder
{
    private final PixelStreamWrapper streamContainer;
    private final int blockSize;
    private byte[] readBuffer;
    private int readPos;
    private long streamPosition;
    private int bitBuffer;
    private int bitCount;
    private int bytesAvailable;
    
    public StreamBlockReader(final PixelStreamWrapper streamWrapper, final int bitCode) {
        this(streamWrapper, bitCode, 0, 1);
    }
    
    protected StreamBlockReader(final PixelStreamWrapper streamWrapper, final int bitCode, final int adaptiveBitWidth, final int blockSize) {
        super(bitCode, adaptiveBitWidth);
        this.streamPosition = 0L;
        if (streamWrapper == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("streamContainer");
        }
        synchronized (streamWrapper.getLock()) {
            this.streamContainer = streamWrapper;
            this.streamPosition = streamWrapper.getPosition();
        }
        this.blockSize = blockSize;
        // readPos and bytesAvailable start equal, so the first readCode finds no buffered bytes
        // and reads a block at once.
        this.readBuffer = new byte[blockSize + 255];
        this.bytesAvailable = blockSize;
        this.readPos = blockSize;
    }
    
    // Reads the next length-prefixed block from the stream into the read buffer.
    protected CidFont readBlock() {
        final CidFont rasterState = new CidFont();
        rasterState.enabled = false;
        // The length byte lands in readBuffer[0] and the data in readBuffer[1..length]. The saved
        // position is updated in finally, so it advances even after a short read.
        synchronized (this.streamContainer.getLock()) {
            try {
                this.streamContainer.seekToOffset(this.streamPosition);
                if (this.streamContainer.read(this.readBuffer, 0, 1) == 1) {
                    final int length = this.readBuffer[0] & 0xFF;
                    if (this.streamContainer.read(this.readBuffer, 1, length) == length) {
                        rasterState.enabled = true;
                        rasterState.index = length;
                        return rasterState;
                    }
                }
                rasterState.label = "Unexpected end of stream. Cannot decompress data.";
            }
            finally {
                this.streamPosition = this.streamContainer.getPosition();
            }
        }
        return rasterState;
    }
    
    @Override
    protected final CidFont readCode() {
        int code = this.getEndCode();
        final CidFont rasterState = new CidFont();
        rasterState.enabled = true;
        // With the default blockSize of 1, readPos becomes 1 and bytesAvailable becomes length +
        // 1, which covers exactly the bytes read into the buffer.
        while (this.bitCount < this.getCodeBits()) {
            if (this.readPos < this.bytesAvailable) {
                this.bitBuffer |= (this.readBuffer[this.readPos++] & 0xFF) << this.bitCount;
                this.bitCount += 8;
            }
            else {
                final CidFont block = this.readBlock();
                if (!block.enabled) {
                    return block;
                }
                this.bytesAvailable = block.index;
                // A zero-length block ends the data. The loop stops with too few bits, and the end
                // code is returned without touching bitBuffer.
                if (this.bytesAvailable <= 0) {
                    break;
                }
                this.bytesAvailable += this.blockSize;
                this.readPos = this.blockSize;
            }
        }
        // The low codeBits bits form the code, and the rest stay for the next call. For example, 4
        // pending bits plus one byte give 12, so a 9-bit code leaves 3.
        if (this.bytesAvailable > 0) {
            code = this.bitBuffer & this.getCodeMask();
            this.bitBuffer >>= this.getCodeBits();
            this.bitCount -= this.getCodeBits();
        }
        rasterState.index = code;
        return rasterState;
    }
}
