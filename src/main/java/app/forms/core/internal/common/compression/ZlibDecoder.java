/*
 * Inflates one chunk fetched from the source into the caller's buffer, optionally checking a zlib
 * header and an Adler-32 trailer around the deflate data. Each inflate call builds a fresh stream
 * and InflateDecoder over the chunk payload, so no decoder state carries over between calls.
 * Source errors and an incomplete inflate come back as a disabled result, while header and
 * checksum errors are thrown.
 */
package app.forms.core.internal.common.compression;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.errors.LabelB;
import app.lib.core.engine.format.model.compression.Checksum;
import app.imaging.engine.image.internal.runtime.exceptions.IoErrors;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.ImageMetadata;
import imaging.sdk.core.framework.internal.shared.processing.InfoProvider;
import imaging.sdk.core.framework.internal.shared.processing.CidFont;
import app.forms.imaging.core.PixelStreamWrapper;

public class ZlibDecoder {
    private byte[] headerBytes = new byte[4];
    private PixelStreamWrapper inputStream;
    private InflateDecoder inflater;
    private long adler;
    private final InfoProvider source;
    // When set, the data carries a zlib header and an Adler-32 trailer.
    private final boolean wrapped;
    private boolean dictionaryAllowed = true;
    private boolean hasDictionary;
    private static final int[] WINDOW_SIZES = new int[]{256, 512, 1024, 2048, 4096, 8192, 16384, 32768};

    public ZlibDecoder(InfoProvider source, boolean wrapped) {
        this.source = source;
        this.wrapped = wrapped;
    }

    public CidFont inflate(byte[] buffer, int offset, int length) {
        ImageMetadata sourceInfo = this.source.getInfo();
        if (sourceInfo.flags != 0) {
            CidFont errorState = new CidFont();
            errorState.enabled = false;
            errorState.label = sourceInfo.label;
            return errorState;
        }
        // Only the first kind bytes of the payload are read.
        this.inputStream = new PixelStreamWrapper(new ByteArraySource(sourceInfo.payload, 0, sourceInfo.kind), true);
        CidFont decodingState;
        try {
            int value;
            this.inflater = new InflateDecoder(this.inputStream);
            this.inflater.open();
            if (this.wrapped) {
                // Adler-32 starts at 1 for every wrapped chunk.
                this.adler = 1L;
                if (this.inputStream.read(this.headerBytes, 0, 2) != 2) {
                    throw new IoErrors.EndOfStreamException("Can't read the header bytes.");
                }
                value = this.headerBytes[0] & 0xFF;
                byte cm = (byte) (value & 0xF);
                byte cinfo = (byte) ((value & 0xF0) >> 4);
                value = this.headerBytes[1] & 0xFF;
                byte fdict = (byte) ((value & 0x10) >> 4);
                // The two header bytes, read as a big-endian number, must be a multiple of 31. For
                // example, 0x78 0x9C gives 30876, which is 31 × 996.
                value = ((this.headerBytes[0] & 0xFF) << 8 | this.headerBytes[1] & 0xFF) % 31;
                if (value != 0) {
                    throw new LabelB("Check bits for CMF and FLG error");
                }
                this.hasDictionary = (fdict & 0xFF) > 0;
                if (this.hasDictionary && !this.dictionaryAllowed) {
                    throw new NotSupportedException("Preset dictionary not supported.");
                }
                decodingState = new CidFont();
                // Only method 8 with a window field of at most 7 reaches decompression. Method 15
                // is reported as reserved and anything else as unknown.
                switch (cm & 0xFF) {
                    case 8: {
                        if ((cinfo & 0xFF) <= 7) break;
                        throw new LabelB("Window size value must be less than or equal to 7.");
                    }
                    case 15: {
                        throw new NotSupportedException("CM (Compression method) = 15 is reserved.");
                    }
                    default: {
                        throw new LabelB("Unknown compression method.");
                    }
                }
                int bytesDecompressed = this.inflater.decompress(buffer, offset, length - offset);
                // An unfinished inflate returns a disabled result without reading the trailer or
                // updating the checksum.
                if (!this.inflater.isComplete()) {
                    decodingState.enabled = false;
                    return decodingState;
                }
                // The checksum covers exactly the bytes written in this call, starting at offset.
                this.adler = Checksum.update(this.adler, buffer, offset, bytesDecompressed);
                decodingState.index = bytesDecompressed;
                if (this.inputStream.read(this.headerBytes, 0, 4) != 4) {
                    throw new IoErrors.EndOfStreamException("Can't read the Adler-32 checksum bytes.");
                }
                // The trailer stores the Adler-32 value big-endian.
                boolean validChecksum = (this.adler & 0xFF) == (this.headerBytes[3] & 0xFF)
                        && (this.adler >> 8 & 0xFF) == (this.headerBytes[2] & 0xFF)
                        && (this.adler >> 16 & 0xFF) == (this.headerBytes[1] & 0xFF)
                        && (this.adler >> 24 & 0xFF) == (this.headerBytes[0] & 0xFF);
                if (!validChecksum) {
                    throw new LabelB("Incorrect checksum.");
                }
            } else {
                // Unwrapped data gets no header, trailer or completeness check, and whatever
                // decompress returns is reported as the byte count.
                decodingState = new CidFont();
                decodingState.index = this.inflater.decompress(buffer, offset, length - offset);
            }
            decodingState.enabled = true;
        }
        finally {
            // Runs both on return and when an error is thrown.
            this.inputStream.dispose();
        }
        return decodingState;
    }
}
