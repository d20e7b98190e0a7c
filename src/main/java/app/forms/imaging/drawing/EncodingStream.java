/*
 * Encodes content into a target stream and keeps an optional bound PixelStreamWrapper in step with
 * data that subclasses buffer. Before encodeInto writes to the bound stream, any pending buffer is
 * flushed and the stream's position is restored, so the new output lands where the caller left it.
 * save rewrites the whole bound stream, either directly when supportsSeek is true or through an
 * in-memory copy. After each encode, recordPosition lets static shared hooks update the position
 * counter and advance a stepper. beginOperation and finishOperation pair up to serialize
 * operations with timed waits that only log when they time out.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.PixelStreamWrapper;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import app.core.lib.engine.exceptions.PdfRuntimeException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.IntStepper;
import imaging.sdk.core.framework.internal.shared.processing.LongBlockProcessor;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.forms.core.internal.shared.util.io.ByteOutputAdapter;
import app.lib.core.imaging.formats.internal.streams.StreamUtils;
import app.forms.common.runtime.interop.system.core.ConsoleLog;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.NamedItemList;
import app.forms.runtime.timer.TimerThread;

/**
 * Base for encoders that render into a bound PixelStreamWrapper, flushing pending buffered data before
 * any read or rewrite of that same stream.
 */
public abstract class EncodingStream extends DisposableResource {
    static final Object sharedLock = new Object();
    public static final NamedItemList<LongBlockProcessor> pointPool = new ColorConverterHolder();
    /**
     * Shared by every instance; when it is non-null, recordPosition passes each encoder's position
     * through it.
     */
    static LongBlockProcessor sharedCounter;
    public static final NamedItemList<IntStepper> trackerPool = new IntStepperList();
    /**
     * Shared by every instance; when it is non-null, recordPosition steps it once per encode.
     */
    static IntStepper stepper;
    /**
     * Running value kept by recordPosition; the shared counter may replace it on each call.
     */
    protected long position;
    final TimerThread mutuallyExclusiveEvent = new TimerThread(true);
    final TimerThread notRunningEvent = new TimerThread(true);
    final AtomicInteger activeCount = new AtomicInteger(0);
    private PixelStreamWrapper stream;
    protected final Object streamLock = new Object();
    final Object pendingLock = new Object();
    /**
     * While true, beginOperation skips both timed waits; beginOperation(true) sets it and only
     * finishOperation(true) clears it.
     */
    boolean nonExclusive = false;
    private boolean suppressed = false;
    /**
     * Marks that an operation is under way; beginOperation sets it and finishOperation clears it.
     */
    private boolean inProgress = false;

    /**
     * Writes subclass-held pending data; every caller here saves the relevant stream position
     * before the call and restores it afterwards.
     */
    public abstract void flushBuffer();

    protected abstract void encodeInto(AbstractStream stream);

    public abstract boolean isBufferEmpty();

    protected EncodingStream() {
    }

    /**
     * With truncate true, the bound stream is emptied and rewound, so the new output replaces all
     * earlier content; with false, seek(0, 2) is called and writing continues from there. The
     * pending buffer is flushed first, with its position restored, so that data reaches the stream
     * before the stream is cut or repositioned.
     */
    private void writeToStream(boolean truncate) {
        if (supportsSeek()) {
            synchronized (this.stream.clone()) {
                if (!isBufferEmpty()) {
                    long savedPosition = this.stream.getWrappedStream().getPosition();
                    flushBuffer();
                    this.stream.getWrappedStream().setPosition(savedPosition);
                }
                if (truncate) {
                    this.stream.setLength(0);
                    this.stream.rewind();
                } else {
                    this.stream.seek(0, 2);
                }
                process(this.stream.getWrappedStream());
            }
            return;
        }
        // The target cannot seek: encode into memory first, then copy it over in chunks.
        synchronized (this.stream.clone()) {
            ByteArraySource byteArraySource = new ByteArraySource();
            try {
                if (!isBufferEmpty()) {
                    long savedPosition = this.stream.getWrappedStream().getPosition();
                    flushBuffer();
                    this.stream.getWrappedStream().setPosition(savedPosition);
                }
                // Encoding into memory first means the bound stream is truncated only after the
                // complete output exists.
                process(byteArraySource);
                if (truncate) {
                    this.stream.setLength(0);
                    this.stream.rewind();
                } else {
                    this.stream.seek(0, 2);
                }
                // Copies in chunks of at most 1048576 bytes: for 2621440 bytes the reads are
                // 1048576, 1048576 and 524288. A short read throws instead of writing a partial
                // chunk.
                long remaining = byteArraySource.getLength();
                byte[] buffer = new byte[1048576];
                byteArraySource.setPosition(0);
                while (remaining > 0) {
                    int chunkSize = (int) MathUtils.minLong(remaining, 1048576);
                    int bytesRead = byteArraySource.read(buffer, 0, chunkSize);
                    if (bytesRead == chunkSize) {
                        this.stream.write(buffer, 0, bytesRead);
                        remaining -= bytesRead;
                    } else {
                        throw new PdfRuntimeException(StringUtils2.format("Failed to read {0} bytes from stream. Only {1} were read", Integer.valueOf(chunkSize), Integer.valueOf(bytesRead)));
                    }
                }
            } finally {
                // Runs on success and on any exception, including the short-read one.
                byteArraySource.dispose();
            }
        }
    }

    /**
     * Returns true only when the bound stream has a RefCountedStream wrapper and that wrapper is
     * the same one found or created for target. Nothing stays held afterwards, because the lookup
     * is released in finally.
     */
    final boolean tryAcquire(AbstractStream target) {
        checkNotDisposed();
        RefCountedStream findOrCreate = RefCountedStream.findOrCreate(target);
        boolean z = false;
        try {
            synchronized (findOrCreate.getLock()) {
                RefCountedStream[] refCountedStreamArr = new RefCountedStream[1];
                z = (RefCountedStream.findWrapper(this.stream, refCountedStreamArr)) && findOrCreate == refCountedStreamArr[0];
            }
            return z;
        } finally {
            StreamCacheManager.getInstance().release(findOrCreate);
        }
    }

    /**
     * Flushes pending data only when target resolves to the bound stream's wrapper and the buffer
     * is non-empty, then restores target's position so later reads start where they would have. In
     * every other case it only does the lookup and the release.
     */
    final void syncFrom(AbstractStream target) {
        checkNotDisposed();
        RefCountedStream findOrCreate = RefCountedStream.findOrCreate(target);
        try {
            synchronized (findOrCreate.getLock()) {
                RefCountedStream[] refCountedStreamArr = new RefCountedStream[1];
                if ((RefCountedStream.findWrapper(this.stream, refCountedStreamArr)) && this.stream != null && findOrCreate == refCountedStreamArr[0] && !isBufferEmpty()) {
                    long savedPosition = findOrCreate.getPosition();
                    flushBuffer();
                    findOrCreate.setPosition(savedPosition);
                }
            }
        } finally {
            StreamCacheManager.getInstance().release(findOrCreate);
        }
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * The position travels in a one-element array so the shared counter can replace it, and the
     * new value is stored back. When suppressed is set, neither hook runs.
     */
    public void recordPosition(AbstractStream target) {
        if (!this.suppressed) {
            LongBlockProcessor longBlockProcessor = sharedCounter;
            if (longBlockProcessor != null) {
                long[] positionHolder = {this.position};
                longBlockProcessor.process(positionHolder, target);
                this.position = positionHolder[0];
            }
            IntStepper intStepper = stepper;
            if (intStepper != null) {
                intStepper.step();
            }
        }
    }

    /**
     * Requires a bound stream and throws XmpException without one. Replaces the stream's whole
     * content with a fresh encoding through writeToStream(true).
     */
    public void save() {
        checkNotDisposed();
        if (this.stream != null) {
            writeToStream(true);
            return;
        }
        throw new XmpException("Cannot perform save operation when underlying stream is not defined.");
    }

    /**
     * Holds the target's lock across the flush, the encode and recordPosition, so another call on
     * the same target cannot interleave. The flush happens only when target is the bound stream's
     * wrapped stream: a non-empty buffer is written first and the position put back, so encodeInto
     * continues where the caller was. The RefCountedStream is released even if encoding throws.
     */
    public void process(AbstractStream target) {
        checkNotDisposed();
        RefCountedStream findOrCreate = RefCountedStream.findOrCreate(target);
        try {
            synchronized (findOrCreate.getLock()) {
                if (this.stream != null && findOrCreate == this.stream.getWrappedStream() && !isBufferEmpty()) {
                    long savedPosition = findOrCreate.getPosition();
                    flushBuffer();
                    findOrCreate.setPosition(savedPosition);
                }
                encodeInto(findOrCreate);
                recordPosition(findOrCreate);
            }
        } finally {
            StreamCacheManager.getInstance().release(findOrCreate);
        }
    }

    public PixelStreamWrapper getStream() {
        return this.stream;
    }

    /**
     * The base class returns false, which sends writeToStream through the in-memory copy; a
     * subclass that returns true encodes directly into the stream.
     */
    public boolean supportsSeek() {
        return false;
    }

    /**
     * Unless non-exclusive mode is on, first waits up to 5000 on notRunningEvent. If no operation
     * is in progress, this one marks itself in progress and resets mutuallyExclusiveEvent; if one
     * is already in progress, it waits on that event instead. A timed-out wait is only logged, and
     * the operation proceeds anyway. Passing true switches on non-exclusive mode, so later calls
     * stop waiting until finishOperation(true).
     */
    protected final void beginOperation(boolean markNonExclusive) {
        if (!this.nonExclusive && !this.notRunningEvent.awaitTimeout(5000)) {
            ConsoleLog.logLine("Timeout is reached for NonMutuallyExclusiveOperationIsNotRunningEvent");
        }
        if (!this.inProgress) {
            this.inProgress = true;
            this.mutuallyExclusiveEvent.reset();
        } else {
            if (!this.nonExclusive && !this.mutuallyExclusiveEvent.awaitTimeout(5000)) {
                ConsoleLog.logLine("Timeout is reached for MutuallyExclusiveOperationIsNotRunningEvent");
            }
            this.inProgress = true;
        }
        if (markNonExclusive && !this.nonExclusive) {
            this.nonExclusive = true;
        }
    }

    protected final void endOperation() {
        finishOperation(false);
    }

    /**
     * Signalling mutuallyExclusiveEvent releases a beginOperation that is waiting on it; passing
     * true also ends non-exclusive mode.
     */
    protected final void finishOperation(boolean resetNonExclusive) {
        if (resetNonExclusive) {
            this.nonExclusive = false;
        }
        this.inProgress = false;
        this.mutuallyExclusiveEvent.signal();
    }

    /**
     * Null throws ArgumentNullException, and passing the wrapper already bound does nothing.
     * Otherwise the old wrapper is released and the new one stored; the finally block makes the
     * assignment happen even if the release throws.
     */
    public void setStream(PixelStreamWrapper streamWrapper) {
        if (streamWrapper == null) {
            throw new ArgumentNullException("value");
        } else if (streamWrapper != this.stream) {
            try {
                StreamCacheManager.release(this.stream);
            } finally {
                this.stream = streamWrapper;
            }
        }
    }

    @Override
    protected void onRelease() {
        // Releases the bound stream before the base class cleanup runs.
        StreamCacheManager.release(this.stream);
        super.onRelease();
    }

    protected final void beginShared() {
        beginOperation(false);
    }

    /**
     * When the OutputStream is a ByteOutputAdapter, its own stream is encoded directly; any other
     * OutputStream goes through an OutputRecorder.
     */
    public void encodeToStream(OutputStream outputStream) {
        if (outputStream instanceof ByteOutputAdapter) {
            process(((ByteOutputAdapter) outputStream).getStream());
        } else {
            StreamUtils.writeWith(new OutputRecorder(this, outputStream, this));
        }
    }
}
