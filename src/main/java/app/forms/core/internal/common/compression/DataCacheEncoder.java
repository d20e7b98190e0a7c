/*
 * Compresses rows of bytes with packets that either copy bytes literally or repeat one byte, and
 * records the encoded size of each row. write scans incoming bytes, tracking equal neighbours to
 * choose between literal and repeat packets. It calls encodeLiterals or encodeRun, which append
 * packets to dataCache and pass full caches to dataProcessor. When a row of rowWidth bytes is
 * complete, its encoded byte count goes into rleTable as a 2- or 4-byte value, and the table is
 * passed to rleProcessor when it fills or the last row ends. Scan state is kept in fields, so a
 * row may span several write calls.
 */
package app.forms.core.internal.common.compression;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.common.runtime.interop.system.core.MathUtils;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.drawing.ByteWriter;
import app.forms.core.threading.ThreadFlag;

public class DataCacheEncoder
{
    private final ByteWriter rleProcessor;
    private final int rowWidth;
    private final int blockSize;
    private final byte[] dataCache;
    private int dataCachePos;
    private final byte[] rleTable;
    private final int rleTableLimit;
    private int rowsRemaining;
    private int blockCounter;
    private final ByteWriter dataProcessor;
    private final boolean wideHeader;
    private int headerLength;
    /**
     * Cache index of the most recently started packet's header byte, or -1 when the next packet
     * must not be merged with an earlier one.
     */
    private int lastRunStart;
    private byte lastByte;
    private int repeatCount;
    /**
     * 0 means no pattern yet, 1 means differing bytes have been seen, and 2 means a run of equal
     * bytes is being collected.
     */
    private int runState;
    private int outputPos;
    /**
     * Index into the current call's data array where the not-yet-encoded bytes begin.
     */
    private int position;
    private int pendingCount;
    /**
     * Encoded bytes produced so far for the current row; it is written to rleTable when the row
     * ends and then reset.
     */
    private int encodedLength;
    private boolean pendingRun;
    private boolean hasPending;
    
    public DataCacheEncoder(final long dataCacheSize, final int rowWidth, final int blockSize, final int rowsRemaining, final ByteWriter dataProcessor, final ByteWriter rleProcessor, final boolean wideHeader) {
        this.lastRunStart = -1;
        this.runState = 0;
        if (dataCacheSize <= 0L) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("dataCacheSize", "Incorrect data cache size specified. Expected positive number.");
        }
        if (rowWidth <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("rowWidth", "Incorrect row width specified. Expected positive number.");
        }
        if (dataProcessor == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("dataBufferProcessor");
        }
        if (rleProcessor == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("rleBufferProcessor");
        }
        this.wideHeader = wideHeader;
        // Each row's encoded length takes 4 bytes in rleTable with a wide header and 2 bytes
        // otherwise.
        if (wideHeader) {
            this.headerLength = 4;
        }
        else {
            this.headerLength = 2;
        }
        this.blockSize = blockSize;
        this.dataProcessor = dataProcessor;
        this.rleProcessor = rleProcessor;
        this.rowWidth = rowWidth;
        this.rowsRemaining = rowsRemaining;
        this.dataCache = (byte[])AllocatorFactory.forType(0).allocateObject(byte.class, dataCacheSize);
        // The cache must hold at least min(129, rowWidth + 1) bytes so that one literal packet can
        // always fit.
        if (this.dataCache.length < MathUtils.minInt(129, rowWidth + 1)) {
            throw new app.forms.media.imaging.core.errors.ImagingException("Cannot continue execution. The buffer allocated for data cache is too small to continue.");
        }
        this.rleTable = (byte[])AllocatorFactory.forType(0).allocateObject(byte.class, rowsRemaining * this.headerLength);
        // The table size is rounded down to an even count; a zero result, such as rowsRemaining 0,
        // is rejected.
        final int halfLength = this.rleTable.length / 2;
        this.rleTableLimit = halfLength << 1;
        if (this.rleTableLimit == 0) {
            throw new app.forms.media.imaging.core.errors.ImagingException("Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
        }
    }
    
    // Writes repeat packets for the value into the data cache, extending the previous packet when possible.
    // Returns the number of bytes added to the cache.
    private int encodeRun(final byte b, int count) {
        // A repeat header byte stores -(n - 1), and XOR 0xFF turns it into n - 2; for
        // example, 0xFD gives 2, meaning a 4-byte run.
        if (this.lastRunStart >= 0 && this.dataCache[this.lastRunStart + 1] == b) {
            // A literal header (0..127) XORs to 128..255, so only repeat packets with fewer than
            // 128 repeats pass the check below.
            final int previous = (this.dataCache[this.lastRunStart] & 0xFF) ^ 0xFF;
            if (previous < 126) {
                // A merged value stays at most 126, so merged + 2 is at most 128 repeats.
                final int merged = MathUtils.minInt(previous + count, 126);
                // For example, a previous header 0xFD (previous 2) with count 5 gives merged 7, so
                // the header becomes 0xF8, or 9 repeats, and count drops to 0. Merging adds no new
                // bytes to written.
                count -= merged - previous;
                this.dataCache[this.lastRunStart] = (byte)(merged ^ 0xFF);
            }
        }
        int written = 0;
        // Each repeat packet is two bytes and covers up to 128 repeats. For example, count 300
        // gives 3 packets (128, 128, 44), so 6 bytes.
        int remainingBytes = (count + 128 - 1) / 128 << 1;
        int capacity = MathUtils.minInt(this.dataCache.length - this.dataCachePos, remainingBytes);
        while (count > 0) {
            while (capacity / 2 > 0) {
                final int chunk = MathUtils.minInt(128, count);
                this.lastRunStart = this.dataCachePos;
                this.dataCache[this.dataCachePos++] = (byte)(-(chunk - 1));
                this.dataCache[this.dataCachePos++] = b;
                written += 2;
                count -= chunk;
                remainingBytes -= 2;
                capacity -= 2;
            }
            // When the cache has no room for another two-byte packet, it is sent to dataProcessor
            // and emptied. Merging into older packets is then impossible, so lastRunStart is
            // cleared.
            if (count > 0) {
                this.dataProcessor.write(this.dataCache, this.dataCachePos);
                this.dataCachePos = 0;
                this.lastRunStart = -1;
                capacity = MathUtils.minInt(this.dataCache.length, remainingBytes);
            }
        }
        return written;
    }
    
    /**
     * Returns count * 2 * factor with no overflow check; for example, count 10 and factor 2 give
     * 40.
     */
    public static int calcTableSize(final int count, final int factor) {
        return count * 2 * factor;
    }
    
    // Copies data[start..end] as literal packets into the data cache; returns the number of bytes added.
    private int encodeLiterals(final byte[] data, int start, final int end) {
        int written = 0;
        int remaining = end - start + 1;
        // An unsigned header below 127 is an open literal packet of previous + 1 bytes that can
        // still grow. Repeat headers read as 129 or more, so they fail this test.
        if (this.lastRunStart >= 0 && (this.dataCache[this.lastRunStart] & 0xFF) < 127) {
            final int previous = this.dataCache[this.lastRunStart] & 0xFF;
            final int length = this.dataCache.length;
            final int cachePos = this.dataCachePos;
            final int merged = MathUtils.minInt(remaining + previous, 127);
            final int added = merged - previous;
            // Before extending the open packet, the cache is checked for room for the added bytes.
            // If there is none, the open packet is moved to the front so it can keep growing
            // without being split.
            if (length - cachePos < added) {
                // flush everything before the open literal packet and move that packet to the front
                this.dataProcessor.write(this.dataCache, this.lastRunStart);
                int j = 0;
                while (j <= previous + 1) {
                    this.dataCache[j] = this.dataCache[this.lastRunStart + j];
                    ++j;
                }
                this.dataCachePos = previous + 2;
                this.lastRunStart = 0;
            }
            int k = 0;
            while (k < added) {
                this.dataCache[this.dataCachePos++] = data[start++];
                ++k;
            }
            written += added;
            // The header is rewritten to merged, so the packet now holds merged + 1 bytes. For
            // example, header 4 plus 10 bytes gives header 14, or 15 bytes.
            this.dataCache[this.lastRunStart] = (byte)merged;
            remaining = end - start + 1;
        }
        while (remaining > 0) {
            final int chunk = MathUtils.minInt(128, remaining);
            final int packetSize = chunk + 1;
            // A literal packet needs one header byte plus chunk bytes. If they do not fit, the
            // cache is flushed and the same chunk is tried again on an empty cache.
            if (packetSize <= this.dataCache.length - this.dataCachePos) {
                this.lastRunStart = this.dataCachePos;
                this.dataCache[this.dataCachePos++] = (byte)(chunk - 1);
                for (int k = 0; k < chunk; ++k) {
                    this.dataCache[this.dataCachePos++] = data[start++];
                }
                remaining -= chunk;
                written += packetSize;
            }
            else {
                this.dataProcessor.write(this.dataCache, this.dataCachePos);
                this.dataCachePos = 0;
                this.lastRunStart = -1;
            }
        }
        return written;
    }
    
    public ByteWriter getDataProcessor() {
        return this.dataProcessor;
    }
    
    public void write(final byte[] data, int offset, final int dataEnd) {
        if (data == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("data");
        }
        int remaining = dataEnd - offset;
        if (remaining <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        }
        if (offset >= data.length || offset < 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("offset", "Expected offset inside the data.");
        }
        if (dataEnd > data.length) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");
        }
        final ThreadFlag current = ThreadFlag.current();
        while (dataEnd - offset > 0) {
            // Checked once per pass of the outer loop, so an interrupt stops encoding between row
            // segments and may leave a row partly encoded.
            if (current != null && current.isActive()) {
                throw new app.forms.runtime.core.system.InvalidOperationException("The operation has been interrupted");
            }
            if (!this.pendingRun) {
                this.position = offset;
                this.pendingRun = true;
            }
            // The first byte of a row segment only seeds lastByte. Comparisons start with the
            // following byte, and pendingCount counts the seeded byte.
            if (!this.hasPending) {
                this.lastByte = data[offset++];
                this.hasPending = true;
                ++this.pendingCount;
            }
            // Limits the scan to the bytes left in this call and the bytes left in the current
            // row, so one pass never crosses a row boundary. For example, rowWidth 10,
            // pendingCount 1 and 20 bytes available give 9.
            final int count = MathUtils.minInt(dataEnd - offset, this.rowWidth - this.pendingCount);
            for (int i = 0; i < count; ++i) {
                final byte lastByte = data[offset++];
                if (this.lastByte == lastByte) {
                    ++this.repeatCount;
                    // repeatCount reaches 2 on the third equal byte in a row. The bytes before it,
                    // up to offset - 3, are then flushed as literals, and the run is taken to
                    // start at offset - 2.
                    if (this.repeatCount >= 2) {
                        if (this.runState == 1) {
                            final int encodeLiterals = this.encodeLiterals(data, this.position, offset - 3);
                            this.encodedLength += encodeLiterals;
                            remaining -= offset - this.position - 2;
                            this.position = offset - 2;
                        }
                        this.runState = 2;
                    }
                }
                else {
                    this.repeatCount = 0;
                    // A differing byte ends a collected run. The run covers position through
                    // offset - 2, so the new byte at offset - 1 starts the next segment.
                    if (this.runState == 2) {
                        final int encodeRun = this.encodeRun(data[offset - 2], offset - this.position - 1);
                        this.encodedLength += encodeRun;
                        remaining -= offset - this.position - 1;
                        this.position = offset - 1;
                        this.runState = 0;
                    }
                    else {
                        this.runState = 1;
                    }
                }
                this.lastByte = lastByte;
            }
            this.pendingCount += count;
            // Pending bytes are encoded when the row completes, or when this call's data is used
            // up. This is needed because position indexes the current array and cannot carry over
            // to the next call.
            if (this.pendingCount == this.rowWidth || (offset == dataEnd && remaining > 0)) {
                final int runState = this.runState;
                int encodedLength;
                if (runState != 0 && runState != 1) {
                    encodedLength = this.encodeRun(data[offset - 1], offset - this.position);
                }
                else {
                    encodedLength = this.encodeLiterals(data, this.position, offset - 1);
                }
                this.runState = 0;
                remaining -= offset - this.position;
                this.encodedLength += encodedLength;
                this.pendingRun = false;
                if (this.pendingCount == this.rowWidth) {
                    // row finished: record its encoded length in the rle table
                    this.repeatCount = 0;
                    // Clearing lastRunStart keeps packets from merging across row boundaries, so
                    // each row's recorded length covers only its own packets.
                    this.lastRunStart = -1;
                    this.hasPending = false;
                    this.pendingCount = 0;
                    if (this.wideHeader) {
                        ByteUtils.writeInt(this.encodedLength, this.rleTable, this.outputPos);
                    }
                    else {
                        ByteUtils.writeShort((short)this.encodedLength, this.rleTable, this.outputPos);
                    }
                    this.outputPos += this.headerLength;
                    --this.rowsRemaining;
                    this.encodedLength = 0;
                    // The table is emptied when it is full or after the last row, so each flush
                    // holds whole entries.
                    if (this.outputPos == this.rleTableLimit || this.rowsRemaining == 0) {
                        this.rleProcessor.write(this.rleTable, this.outputPos);
                        this.outputPos = 0;
                    }
                    ++this.blockCounter;
                    // Every blockSize completed rows, the cache is flushed, even if it is not
                    // full, so data output follows groups of rows.
                    if (this.blockCounter == this.blockSize) {
                        this.blockCounter = 0;
                        this.dataProcessor.write(this.dataCache, this.dataCachePos);
                        this.dataCachePos = 0;
                    }
                }
            }
        }
    }
    
    public ByteWriter getRleProcessor() {
        return this.rleProcessor;
    }
}
