/*
 * Presents several underlying pixel streams as one logical stream, built from an ordered,
 * contiguous list of ranges. Each range maps a span of logical offsets onto a span of one
 * underlying stream. While only the initial range exists, every override delegates to the
 * superclass, which wraps the base stream's inner stream. After insertStream splits a range,
 * reads, writes, seeks and length changes walk the range list and use a position held in this
 * object. Streams added through the constructor or insertStream are disposed together when this
 * stream is released.
 */
package app.forms.imaging.drawing;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.imaging.core.PixelStreamWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.collections.ResizableList;

/**
 * Stream built from ranges that map onto one or more underlying streams.
 * While only a single range exists, every call goes to the base stream.
 */
public final class ConcatenatedStream extends PixelStreamWrapper {
    /**
     * One span of the concatenated stream, [start, end] in logical offsets, with the segment of an
     * underlying stream that supplies those bytes.
     */
    static final class Range {
        private final Segment segment;
        private int start;
        private int end;

        public Range(int start, int end, Segment segment) {
            this.segment = segment;
            this.start = start;
            this.end = end;
        }

        /**
         * Moving the end below the start also moves the start there, so the range becomes empty
         * rather than negative.
         */
        public final void setEnd(int value) {
            if (value < start) {
                start = value;
            }
            end = value;
        }

        public final void setStart(int value) {
            start = value;
        }

        public final int getStart() {
            return start;
        }

        public final int getEnd() {
            return end;
        }

        public final Segment getSegment() {
            return segment;
        }
    }

    /**
     * Span [start, end] of byte offsets inside one underlying stream; several segments can share
     * the same stream after a split.
     */
    static final class Segment {
        private final PixelStreamWrapper stream;
        private int start;
        private int end;

        public Segment(PixelStreamWrapper stream, int start, int end) {
            this.stream = stream;
            this.start = start;
            this.end = end;
        }

        /**
         * The new end must lie within 0..stream length, so callers must resize the stream before
         * moving a segment end past its old length; as in Range, the start follows an end that
         * moves below it.
         */
        public final void setEnd(int value) {
            if (value < 0 || value > stream.getLength()) {
                throw new XmpException(StringUtils2.format("Can't set left position with {0} because of this value exceeds stream range", Integer.valueOf(value)));
            }
            if (value < start) {
                start = value;
            }
            end = value;
        }

        public final PixelStreamWrapper getStream() {
            return stream;
        }

        public final int getStart() {
            return start;
        }

        public final int getEnd() {
            return end;
        }
    }

    /**
     * Ordered ranges whose ends meet the next range's start; the last range's end is the logical
     * length, and a size of one selects delegation mode throughout.
     */
    private ResizableList<Range> blockCache = new ResizableList<>();
    /**
     * Every stream handed to this object, kept so disposeResources can dispose each one exactly
     * once.
     */
    private ResizableList<PixelStreamWrapper> inverseBlockCache;
    /**
     * Logical position used only while more than one range exists; single-range calls move the
     * superclass position instead and leave this untouched.
     */
    private int decode;
    /**
     * One-byte scratch buffer reused by readByte.
     */
    private byte[] dcCoefficients;

    /**
     * Starts with one range covering the whole base stream, [0, length], mapped to segment [0,
     * length] of that stream.
     */
    public ConcatenatedStream(PixelStreamWrapper baseStream, boolean compress) {
        super(baseStream.getWrappedStream());
        inverseBlockCache = new ResizableList<>();
        decode = 0;
        dcCoefficients = new byte[1];
        inverseBlockCache.addItem(baseStream);
        blockCache.addItem(new Range(0, (int) baseStream.getLength(), new Segment(baseStream, 0, (int) baseStream.getLength())));
    }

    // Returns the index of the range containing the position and stores that range in r[0], or -1 if none.
    private int findRangeIndex(int position, Range[] r) {
        r[0] = null;
        int n = blockCache.size();
        for (int i = 0; i < n; i++) {
            Range current = blockCache.get(i);
            // Both ends are inclusive, so a position on a boundary between two ranges matches the
            // earlier one, because the scan stops at the first hit.
            if (position >= current.getStart() && position <= current.getEnd()) {
                r[0] = current;
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void writeByte(byte value) {
        // Multi-range writes go through writeBytes and then write, so the single byte lands in
        // whichever segment holds the position.
        if (blockCache.size() == 1) {
            super.writeByte(value);
            return;
        }
        checkNotDisposed();
        writeBytes(new byte[]{value});
    }

    @Override
    public final long seek(long offset, int origin) {
        if (blockCache.size() == 1)
            return super.seek(offset, origin);
        checkNotDisposed();
        // Origin 0 is absolute, 1 is relative to the current position and 2 is relative to the
        // length; any other origin leaves the position unchanged and just returns it.
        switch (origin) {
            case 0:
                seekToOffset(offset);
                break;
            case 1: {
                long localOffset = getPosition();
                seekToOffset(localOffset + offset);
            }
            break;
            case 2: {
                long localOffset = getLength();
                seekToOffset(localOffset + offset);
            }
            break;
        }
        return getPosition();
    }

    @Override
    public final void seekToOffset(long offset) {
        if (blockCache.size() == 1) {
            super.seekToOffset(offset);
        } else {
            // Only records the logical offset; no bounds are checked here, and the underlying
            // streams are positioned later by read or write.
            decode = (int) offset;
        }
    }

    @Override
    public final Object clone() {
        checkNotDisposed();
        Range[] rangeOut = new Range[1];
        rangeOut[0] = null;
        // Returns a clone of the single underlying stream whose range holds the current position,
        // not of the combined stream; a position outside every range throws.
        int index = findRangeIndex((int) getPosition(), rangeOut);
        Range r = rangeOut[0];
        if (index != -1 && r != null)
            return r.getSegment().getStream().clone();
        else throw new XmpException(StringUtils2.format("Failed to get range for specified position={0}", Long.valueOf(getPosition())));
    }

    @Override
    public final byte[] toByteArray() {
        if (blockCache.size() == 1)
            return super.toByteArray();
        checkNotDisposed();
        // Reads the whole logical stream from offset 0 through readRange, which also moves the
        // position to the end.
        return readRange(0, getLength());
    }

    @Override
    public final void rewind() {
        if (blockCache.size() == 1) {
            super.rewind();
            return;
        }
        seek(0, 0);
    }

    @Override
    public final byte[] readRange(long position, long bytesCount) {
        if (blockCache.size() == 1)
            return super.readRange(position, bytesCount);
        checkNotDisposed();
        // For a length of 120, position 120 or -1 is rejected here.
        if (position >= getLength() || position < 0)
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
        if (bytesCount > getLength())
            throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
        // For length 120, position 100 and count 30, the total 130 exceeds the length, so this
        // throws; a count of 0 is never rejected by this check.
        if ((position + bytesCount) > getLength() && bytesCount > 0)
            throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
        // A stream that cannot seek can only be read from exactly where it already is.
        if (canSeek())
            seekToOffset(position);
        else if (getPosition() != position)
            throw new XmpException("Cannot seek to the desired position. The stream does not support seeking.");
        byte[] result = new byte[(int) bytesCount];
        read(result);
        return result;
    }

    @Override
    public final void flush() {
        if (blockCache.size() == 1) {
            super.flush();
        } else {
            ResizableList.Enumerator<Range> iterator = blockCache.enumerator();
            try {
                while (iterator.hasNext()) {
                    // An underlying stream shared by a split range's head and tail is flushed once
                    // per range.
                    iterator.next().getSegment().getStream().flush();
                }
            } finally {
                if (Conversions.isInstance(iterator, Disposable2.class)) {
                    iterator.dispose();
                }
            }
        }
    }

    @Override
    public final long getPosition() {
        if (blockCache.size() == 1)
            return super.getPosition();
        return decode;
    }

    @Override
    public final long getLength() {
        if (blockCache.size() == 1)
            return super.getLength();
        // Correct only because the ranges are kept contiguous and ordered, so the last end is the
        // total length.
        return this.blockCache.get(this.blockCache.size() - 1).getEnd();
    }

    @Override
    public final int readByte() {
        if (blockCache.size() == 1)
            return super.readByte();
        checkNotDisposed();
        // Reads one byte at the current position, which advances it, and returns it as 0..255, or
        // -1 at the end of the stream.
        if (read(dcCoefficients) < 1)
            return -1;
        return dcCoefficients[0] & 0xff;
    }

    /**
     * Splits the range holding left at that point and puts the new stream between the two parts,
     * shifting every later range by the new stream's length.
     */
    public final void insertStream(int left, PixelStreamWrapper stream, boolean isDisposable) {
        Range[] temp = new Range[1];
        temp[0] = null;
        int rangeIndex = findRangeIndex(left, temp);
        Range range = temp[0];
        if (rangeIndex != -1 && range != null) {
            inverseBlockCache.addItem(stream);
            // Example: one range [0,100] over a base of length 100, inserting 20 bytes at 30 gives
            // r0 = 30 bytes kept in the head and r1 = 70 bytes moved to the tail.
            int r0 = left - range.getStart();
            int r1 = range.getEnd() - range.getStart() - r0;
            int insertionLength = (int) stream.getLength();
            // The head shrinks to [0,30] and its segment to [0,30]; the segment's end is then used
            // as the tail's source offset.
            range.setEnd(range.getStart() + r0);
            range.getSegment().setEnd(range.getSegment().getStart() + r0);
            // The new stream occupies [30,50] and the tail becomes [50,120] over base offsets
            // [30,100]; inserting at a range's end leaves a zero-length tail.
            Range left1 = new Range(left, (int) stream.getLength() + left, new Segment(stream, 0, (int) stream.getLength()));
            // The tail segment starts at the trimmed segment's end, which is the cut point in the
            // old segment.
            Range left2 = new Range(left1.getEnd(), left1.getEnd() + r1, new Segment(range.getSegment().getStream(), range.getSegment().getEnd(), range.getSegment().getEnd() + r1));
            ResizableList<Range> fixedPart = new ResizableList<>();
            fixedPart.addItem(left1);
            fixedPart.addItem(left2);
            // The shift runs before the new ranges are inserted, so it touches only the ranges
            // that were already after the split one.
            for (int i = rangeIndex + 1, n = blockCache.size(); i < n; i++) {
                Range blockRange = blockCache.get(i);
                blockRange.setStart(blockRange.getStart() + insertionLength);
                blockRange.setEnd(blockRange.getEnd() + insertionLength);
            }
            // From here on blockCache has more than one range, so every method switches out of
            // delegation mode.
            blockCache.insertEnumerable(rangeIndex + 1, fixedPart);
        } else
            throw new XmpException(StringUtils2.format("Can't insert stream into specified position {0} because of  it's out of range", Integer.valueOf(left)));
    }

    @Override
    public final boolean canSeek() {
        if (blockCache.size() == 1)
            return super.canSeek();
        ResizableList.Enumerator<Range> iterator = blockCache.enumerator();
        try {
            while (iterator.hasNext()) {
                // A single stream that cannot seek makes the whole concatenation unseekable.
                if (!iterator.next().getSegment().getStream().canSeek()) {
                    return false;
                }
            }
        } finally {
            if (Conversions.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }

        return true;
    }

    @Override
    public final int read(byte[] buffer) {
        if (blockCache.size() == 1)
            return super.read(buffer);
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) {
        if (blockCache.size() == 1)
            return super.read(buffer, offset, count);
        int totalReadBytes = 0;
        int pointer = (int) getPosition();
        // Example with ranges [0,30], [30,50], [50,120]: position 25 and count 10 give right = 35,
        // so ranges 0 and 1 are read.
        int right = count + pointer;
        Range[] rangeOut = new Range[1];
        rangeOut[0] = null;
        int startRangeIndex = findRangeIndex(pointer, rangeOut);
        rangeOut[0] = rangeOut[0];
        int endRangeIndex = findRangeIndex(right, rangeOut);
        // A read running past the end stops at the last range, and each read there returns only
        // what its stream has.
        if (endRangeIndex == -1)
            endRangeIndex = blockCache.size() - 1;
        // The offset inside the first range is added to its segment start to find where to seek in
        // that stream.
        int rangeAlignment = pointer - blockCache.get(startRangeIndex).getStart();
        int currentPositionOffset = blockCache.get(startRangeIndex).getSegment().getStart() + rangeAlignment;
        int bytesToRead = right - pointer;
        for (int i = startRangeIndex; i <= endRangeIndex; i++) {
            Range currentRange = blockCache.get(i);
            PixelStreamWrapper currentStream = currentRange.getSegment().getStream();
            currentPositionOffset = i == startRangeIndex ? currentPositionOffset : currentRange.getSegment().getStart();
            pointer = i == startRangeIndex ? pointer : currentRange.getStart();
            currentStream.seekToOffset(currentPositionOffset);
            // Each range supplies at most the bytes up to its end: 5 bytes from the base at offset
            // 25, then 5 from the inserted stream at offset 0.
            int readBytes = currentStream.read(buffer, offset + totalReadBytes, MathUtils.minInt(currentRange.getEnd() - pointer, bytesToRead));
            totalReadBytes += readBytes;
            bytesToRead -= readBytes;
        }
        // Advances by the bytes actually read, which can be fewer than count.
        seekToOffset(getPosition() + totalReadBytes);
        return totalReadBytes;
    }

    @Override
    public final void setLength(long value) {
        if (blockCache.size() == 1) {
            super.setLength(value);
            return;
        }
        Range lastRange = this.blockCache.get(this.blockCache.size() - 1);
        int old = lastRange.getEnd();
        int value1 = (int) value;
        int diff;
        Range[] rangeOut;
        int rangeIndex;
        Range rangeToReduce;
        // Growing extends only the last range: with last range [50,120] over base segment
        // [30,100], setLength(130) gives [50,130], base length +10 and segment [30,110].
        if (old <= value) {
            diff = value1 - old;
            lastRange.setEnd(value1);
            // The stream is lengthened before the segment end moves, since Segment.setEnd rejects
            // ends beyond the stream's length.
            lastRange.getSegment().getStream().setLength(lastRange.getSegment().getStream().getLength() + diff);
            lastRange.getSegment().setEnd(lastRange.getSegment().getEnd() + diff);
        } else {
            rangeOut = new Range[1];
            rangeOut[0] = null;
            // Shrinking finds the range holding the new length; a value on a boundary selects the
            // earlier range, so the later one is dropped.
            rangeIndex = findRangeIndex(value1, rangeOut);
            rangeToReduce = rangeOut[0];
            if (rangeIndex != -1 && rangeToReduce != null) {
                // Ranges after the one holding the new end are removed before it is trimmed, so
                // getLength reads the trimmed range.
                if (rangeIndex < this.blockCache.size() - 1) {
                    this.blockCache.removeRange(rangeIndex + 1, this.blockCache.size() - 1);
                }
                int lastRangeDiff = rangeToReduce.getEnd() - value1;
                rangeToReduce.setEnd(value1);
                // The underlying stream is shortened by the same amount measured from its own
                // length, then the segment end is lowered to match.
                rangeToReduce.getSegment().getStream().setLength(rangeToReduce.getSegment().getStream().getLength() - lastRangeDiff);
                rangeToReduce.getSegment().setEnd(rangeToReduce.getSegment().getEnd() - lastRangeDiff);
            } else throw new XmpException(StringUtils2.format("Failed to get range for specified position={0}", Integer.valueOf(value1)));
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) {
        if (blockCache.size() == 1) {
            super.write(buffer, offset, count);
            return;
        }
        int totalWroteBytes = 0;
        int pointer = (int) getPosition();
        int right = count + pointer;
        Range[] rangeOut = new Range[1];
        rangeOut[0] = null;
        int startRangeIndex = findRangeIndex(pointer, rangeOut);
        rangeOut[0] = rangeOut[0];
        // Growth happens before the end range is looked up, otherwise a write past the end would
        // find no range holding right.
        if (right > getLength())
            setLength(right);
        int endRangeIndex = findRangeIndex(right, rangeOut);
        int rangeAlignment = pointer - blockCache.get(startRangeIndex).getStart();
        int currentPositionOffset = blockCache.get(startRangeIndex).getSegment().getStart() + rangeAlignment;
        int bytesToRead = right - pointer;
        for (int i = startRangeIndex; i <= endRangeIndex; i++) {
            Range currentRange = blockCache.get(i);
            PixelStreamWrapper currentStream = currentRange.getSegment().getStream();
            currentPositionOffset = i == startRangeIndex ? currentPositionOffset : currentRange.getSegment().getStart();
            pointer = i == startRangeIndex ? pointer : currentRange.getStart();
            int maxLength = MathUtils.minInt(currentRange.getEnd() - pointer, bytesToRead);
            currentStream.seekToOffset(currentPositionOffset);
            currentStream.write(buffer, offset + totalWroteBytes, maxLength);
            // The count is advanced by the full requested amount, since write returns nothing to
            // report a shorter write.
            totalWroteBytes += maxLength;
            bytesToRead -= maxLength;
        }
        seekToOffset(getPosition() + totalWroteBytes);
    }

    @Override
    protected final void onRelease() {
        try {
            // Resources are released before the superclass releases its own, and the finally still
            // runs super.onRelease if disposal throws.
            disposeResources();
        } finally {
            super.onRelease();
        }
    }

    @Override
    protected final void disposeResources() {
        flushIfWritable();
        try {
            // Already-disposed streams are skipped; clearing the list afterwards means a second
            // call disposes nothing.
            if (inverseBlockCache != null) {
                ResizableList.Enumerator<PixelStreamWrapper> iterator = inverseBlockCache.enumerator();
                try {
                    while (iterator.hasNext()) {
                        PixelStreamWrapper wrapper = iterator.next();
                        if (!wrapper.isDisposed()) {
                            wrapper.dispose();
                        }
                    }
                } finally {
                    if (Conversions.isInstance(iterator, Disposable2.class)) {
                        iterator.dispose();
                    }
                }
            }
            inverseBlockCache = null;
        } finally {
            super.disposeResources();
        }
    }

    @Override
    public final void writeBytes(byte[] value) {
        if (blockCache.size() == 1) {
            super.writeBytes(value);
        } else {
            // A write that runs past the end grows the last range first, as write does.
            write(value, 0, value.length);
        }
    }
}
