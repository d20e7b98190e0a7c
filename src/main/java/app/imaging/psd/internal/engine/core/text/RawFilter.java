/*
 * Feeds each channel's PSD rows into a DataCacheEncoder, one encoder per channel. Once the
 * expected byte total has arrived, it writes all the encoded output to the container stream.
 * onBufferReady builds each encoder on two sinks from allocateBuffers. decodeRow counts
 * remainingBytes down to zero and then flushes the sinks and records the final stream position.
 * releaseResources disposes both sinks of each block.
 */
package app.imaging.psd.internal.engine.core.text;

import imaging.sdk.core.framework.internal.shared.processing.SpillManager;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.ByteWriter;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.AppException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.internal.common.compression.DataCacheEncoder;

public final class RawFilter extends PackedChannelReader {

    private DataCacheEncoder[] blocks;
    /**
     * Starts as the total expected input, row bytes × height × channels; for example, 100-byte
     * rows, 50 rows and 3 channels give 15000.
     */
    private long remainingBytes;
    /**
     * Stays zero until the flush in decodeRow, which sets it to the stream position after the last
     * sink is copied.
     */
    private long outputLength;

    public RawFilter(PixelStreamWrapper source, long dataStart, PsdHeader header, RangeCopier copier) {
        super(source, dataStart, header, copier);
        remainingBytes = (long) getRowBytes() * header.getHeight() * header.getChannels();
    }

    @Override
    public final long getDataSize() { return outputLength; }

    @Override
    protected final void releaseResources() {
        // Each sink is disposed in its own try block, so a failure is logged and the remaining
        // sinks are still released. blocks must already exist from onBufferReady.
        for (int channel = 0; channel < getHeader().getChannels(); channel++) {
            try {
                ((Disposable2) blocks[channel].getDataProcessor()).dispose();
            } catch (RuntimeException ex) {
                Logger2.logInfo(StringUtils2.concatAll("Exception on ImageRleDataWriter.ReleaseManagedResources: ", ex.toString()));
            }
            try {
                ((Disposable2) blocks[channel].getRleProcessor()).dispose();
            } catch (RuntimeException ex) {
                Logger2.logInfo(StringUtils2.concatAll("Exception on ImageRleDataWriter.ReleaseManagedResources: ", ex.toString()));
            }
        }
        super.releaseResources();
    }

    @Override
    protected final void decodeRow(int rowIndex, long rowOffset, byte[] pixelBuffer, int bytesRead) {
        var stream = this.getContainer();
        // The write, the countdown and the final seek-and-copy all run under the container's lock,
        // so another holder of that lock cannot interleave with them.
        synchronized (stream.getLock()) {
            blocks[rowIndex].write(pixelBuffer, 0, bytesRead);
            remainingBytes -= bytesRead;
            if (remainingBytes == 0) {
                stream.seek(getDataOffset(), 0);

                short channels = getHeader().getChannels();
                // The RLE-processor sinks of all channels are written first, in channel order, and
                // then all the data-processor sinks in the same order.
                for (int channel = 0; channel < channels; channel++) {
                    ((BufferSink) blocks[channel].getRleProcessor()).writeTo(stream);
                }
                for (int channel = 0; channel < channels; channel++) {
                    ((BufferSink) blocks[channel].getDataProcessor()).writeTo(stream);
                }

                outputLength = stream.getPosition();
            }
        }
    }

    @Override
    protected final void onBufferReady() {
        int size;
        var header = getHeader();

        size = DataCacheEncoder.calcTableSize(getRowBytes(), header.getHeight());

        // row length table: two bytes per row, four in version 2 files
        int countsSize = header.getHeight() << 1;
        if (getHeader().getVersion() == 2) {
            countsSize <<= 1;
        }

        blocks = new DataCacheEncoder[getHeader().getChannels()];

        for (int x = 0; x < blocks.length; x++) {
            BufferSink[] output0 = {null};
            BufferSink[] output1 = {null};
            // output0 receives the countsSize sink and output1 the size sink; the encoder is then
            // given the size sink (o2) before the counts sink (o1).
            allocateBuffers(countsSize, size, output0, output1);
            BufferSink o1 = output0[0];
            BufferSink o2 = output1[0];
            blocks[x] = new DataCacheEncoder(
                    size, getRowBytes(), getHeader().getHeight(), getHeader().getHeight(),
                    o2, o1, getHeader().getVersion() == 2
            );
        }
    }

    /**
     * Each sink is first tried as an in-memory array. On OutOfMemoryError it falls back to a
     * stream from SpillManager.allocateWithPolicy, and if that also fails an AppException is
     * thrown. Any failure disposes the sinks already made and rethrows. The one-element arrays act
     * as output parameters.
     */
    public static void allocateBuffers(int firstSize, int secondSize, BufferSink[] out1, BufferSink[] out2) {
        out1[0] = out2[0] = null;
        try {
            try {
                out1[0] = new ArraySink(new byte[firstSize]);
            } catch (OutOfMemoryError ex) {
            }
            if (out1[0] == null) {
                try {
                    out1[0] = new StreamSink(SpillManager.allocateWithPolicy(firstSize));
                } catch (OutOfMemoryError ex) {
                    throw new AppException("Fatal error. Cannot allocate data buffer to continue execution", ex);
                }
            }

            try {
                out2[0] = new ArraySink(new byte[secondSize]);
            } catch (OutOfMemoryError ex) {
            }
            if (out2[0] == null) {
                try {
                    out2[0] = new StreamSink(SpillManager.allocateWithPolicy(secondSize));
                } catch (OutOfMemoryError ex) {
                    throw new AppException("Fatal error. Cannot allocate data buffer to continue execution", ex);
                }
            }
        } catch (Throwable ex) {
            if (out1[0] != null) {
                out1[0].dispose();
            }
            if (out2[0] != null) {
                out2[0].dispose();
            }
            throw ex;
        }
    }

    /**
     * A byte sink whose writeTo copies everything written so far into a target stream.
     */
    public static abstract class BufferSink extends DisposableResource implements ByteWriter {
        public abstract void writeTo(PixelStreamWrapper stream);
    }

    static final class ArraySink extends BufferSink {

        private final byte[] data;
        /**
         * Next free index; a write past the array end makes System.arraycopy throw, so the array
         * must be sized for all the input it will receive.
         */
        private int position;

        ArraySink(byte[] buffer) {
            data = buffer;
        }

        @Override
        public final void write(byte[] buffer, int length) {
            System.arraycopy(buffer, 0, data, position, length);
            position += length;
        }

        @Override
        public final void writeTo(PixelStreamWrapper target) {
            target.write(data, 0, position);
        }
    }

    static final class StreamSink extends BufferSink {

        private final PixelStreamWrapper stream;
        /**
         * writeTo rewinds and copies exactly this many bytes.
         */
        private long bytesWritten;

        StreamSink(PixelStreamWrapper stream) {
            this.stream = stream;
        }

        @Override
        public final void write(byte[] buffer, int length) {
            stream.write(buffer, 0, length);
            bytesWritten += length;
        }

        @Override
        public final void writeTo(PixelStreamWrapper target) {
            stream.rewind();
            stream.copyTo(target, bytesWritten);
        }

        /**
         * Disposes the spill stream along with the sink.
         */
        @Override
        protected final void onRelease() {
            stream.dispose();
            super.onRelease();
        }
    }
}
