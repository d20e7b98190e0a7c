/*
 * Reads LZW codes most-significant-bit first from a chunked byte source on behalf of LzwDecoder,
 * and lowers by one the max code it is handed. readCode refills its input from the source whenever
 * the current chunk runs out, and reports a source error through the returned result instead of
 * throwing.
 */
package app.forms.core.internal.common.compression;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ImageMetadata;
import imaging.sdk.core.framework.internal.shared.processing.InfoProvider;
import imaging.sdk.core.framework.internal.shared.processing.CidFont;

public class BitStreamLzwDecoder
extends LzwDecoder {
    private int bitBuffer;
    /**
     * The value 8 - bitsLeft is the number of unread low bits still held in bitBuffer, so the
     * starting value of 8 means the buffer holds none.
     */
    private int bitsLeft = 8;
    private byte[] inputBuffer;
    private int inputPos;
    private int inputLength;
    private final InfoProvider source;

    public BitStreamLzwDecoder(InfoProvider source, int minimumCodeSize) {
        super(minimumCodeSize, 2);
        if (source == null) {
            throw new ArgumentNullException("bufferReader");
        }
        this.source = source;
    }

    @Override
    protected final int adjustMaxCode(int currentMaxCode) {
        return currentMaxCode - 1;
    }

    @Override
    protected final CidFont readCode() {
        this.bitsLeft += this.getCodeBits();
        CidFont rasterState = new CidFont();
        rasterState.enabled = true;
        // For 9-bit codes with an empty buffer, bitsLeft goes from 8 to 17, and two bytes bring it
        // to 1. The code is then the top 9 of those 16 bits (a shift of 7), which leaves 7 bits
        // for the next call.
        while (this.bitsLeft > 8) {
            if (this.inputPos < this.inputLength) {
                this.bitBuffer = this.bitBuffer << 8 | this.inputBuffer[this.inputPos++] & 0xFF;
                this.bitsLeft -= 8;
                continue;
            }
            // A nonzero flags value marks a source error, and its label becomes the result's
            // label. Otherwise the chunk's payload and kind replace the exhausted input.
            ImageMetadata sourceInfo = this.source.getInfo();
            if (sourceInfo.flags != 0) {
                rasterState.enabled = false;
                rasterState.label = sourceInfo.label;
                break;
            }
            this.inputBuffer = sourceInfo.payload;
            this.inputLength = sourceInfo.kind;
            this.inputPos = 0;
        }
        rasterState.index = this.bitBuffer >> 8 - this.bitsLeft & this.getCodeMask();
        return rasterState;
    }
}
