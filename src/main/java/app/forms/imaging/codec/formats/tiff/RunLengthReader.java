/*
 * Decodes TIFF strips with a byte-oriented run-length scheme. prepareDecoder builds a
 * RunLengthDecoder around the given source, and decodeStrip hands it the strip buffer. The decoder
 * writes its output into that same buffer. It pulls input chunks from its InfoProvider as needed
 * and keeps its run state between calls, so a run may span several chunks or output buffers.
 */
package app.forms.imaging.codec.formats.tiff;

import imaging.sdk.core.framework.internal.shared.processing.InfoProvider;
import imaging.sdk.core.framework.internal.shared.processing.ImageMetadata;

public class RunLengthReader extends app.forms.imaging.codec.formats.tiff.TiffPixelLoader {
    private RunLengthReader.RunLengthDecoder decoder;

    public RunLengthReader(app.forms.core.shapes.TiffDirectory dir, int count, int base,
                           app.forms.imaging.drawing.PaintState nextAnimationHandler) {
        super(dir, count, base, nextAnimationHandler);
    }

    @Override
    protected final imaging.sdk.core.framework.internal.shared.processing.CidFont decodeStrip(byte[] srcBuf, int dstLen) {
        return this.decoder.decode(srcBuf);
    }

    @Override
    protected final void prepareDecoder(app.imaging.core.codecs.formats.raster.fax.BlockDecoder nextAnimationHandler) {
        this.decoder = new RunLengthReader.RunLengthDecoder(nextAnimationHandler);
    }

    static final class RunLengthDecoder {
        private byte[] src;
        private int srcSize;
        private int srcOffset;
        private InfoProvider nextAnimationHandler;
        /**
         * 0 means the next input byte is a header, 1 copies a literal run, and 2 repeats a single
         * byte.
         */
        private int state;
        private int len;
        /**
         * Number of bytes of the current run already written, out of len.
         */
        private int hint;

        public RunLengthDecoder(InfoProvider nextAnimationHandler) {
            this.src = null;
            this.state = 0;
            this.nextAnimationHandler = nextAnimationHandler;
        }

        public final imaging.sdk.core.framework.internal.shared.processing.CidFont decode(byte[] srcBuf) {
            imaging.sdk.core.framework.internal.shared.processing.CidFont earlyResult = new imaging.sdk.core.framework.internal.shared.processing.CidFont();
            // The whole length of srcBuf is the output capacity. An empty buffer returns index 0
            // without fetching any input.
            int maxCount = srcBuf.length;
            int decodedCount = 0;
            int n;

            while (decodedCount < maxCount) {
                // A new chunk is fetched only when none is held yet or every byte of the current
                // one has been consumed.
                if (this.src == null || this.srcOffset > this.srcSize - 1) {
                    ImageMetadata info =
                            this.nextAnimationHandler.getInfo();
                    // Flags 1 stops and reports the bytes produced so far. Flags 2 returns a
                    // disabled result carrying the metadata label. Any other value adopts the
                    // chunk's payload as input.
                    switch (info.flags) {
                        case 1:
                            imaging.sdk.core.framework.internal.shared.processing.CidFont result =
                                    new imaging.sdk.core.framework.internal.shared.processing.CidFont();
                            result.enabled = true;
                            result.index = decodedCount;
                            return result;

                        case 2:
                            earlyResult = new imaging.sdk.core.framework.internal.shared.processing.CidFont();
                            earlyResult.enabled = false;
                            earlyResult.label = info.label;
                            return earlyResult;
                    }

                    this.src = info.payload;
                    // The kind field gives how many payload bytes are valid input.
                    this.srcSize = info.kind;
                    this.srcOffset = 0;
                }

                switch (this.state) {
                    case 0:
                        // Header byte: 0..127 copies the next c + 1 bytes, -1..-127 repeats the next byte 1 - c times,
                        // -128 is a no-op
                        int c = this.src[this.srcOffset++];
                        // For example, c = 3 starts a literal run of 4 bytes.
                        if (c >= 0 && c <= 127) {
                            this.state = 1;
                            this.len = c + 1;
                            this.hint = 0;
                        } else if (c >= -127 && c <= -1) {
                            this.state = 2;
                            this.len = -c + 1;
                            this.hint = 0;
                        }
                        break;

                    case 1:
                        // The copy stops at the end of the chunk or when the output is full.
                        // Because state and hint persist, the run resumes there on the next pass
                        // or call.
                        while (this.hint < this.len && this.srcOffset < this.srcSize && decodedCount < maxCount) {
                            srcBuf[decodedCount++] = this.src[this.srcOffset++];
                            this.hint++;
                        }

                        if (this.hint == this.len) {
                            this.state = 0;
                        }
                        break;

                    case 2:
                        // The repeated byte is read without advancing srcOffset, so it stays
                        // available if the output fills mid-run. The offset moves past it only
                        // once the run completes.
                        n = this.src[this.srcOffset];
                        while (this.hint < this.len && decodedCount < maxCount) {
                            srcBuf[decodedCount++] = (byte) n;
                            this.hint++;
                        }

                        if (this.hint == this.len) {
                            this.srcOffset++;
                            this.state = 0;
                        }
                }
            }

            // Reached only when the output buffer is full, so index equals its length.
            earlyResult = new imaging.sdk.core.framework.internal.shared.processing.CidFont();
            earlyResult.enabled = true;
            earlyResult.index = decodedCount;
            return earlyResult;
        }
    }
}
