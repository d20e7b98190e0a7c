/*
 * Hands out byte streams held in memory or in temp files and keeps the totals of both kinds under
 * byte limits. allocate picks the storage from the policy, wraps the stream in a TrackedBuffer and
 * registers it in a shared static list. Each growth of a TrackedBuffer goes through ensureLength,
 * which can copy an in-memory buffer into a new temp file once the memory total would pass its
 * limit.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.FileSystem;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;

public class SpillManager 
{
    /**
     * Every buffer returned by allocate; both totals are summed from this list, and
     * TrackedBuffer.release removes entries.
     */
    private static final ResizableList<TrackedBuffer> buffers = new ResizableList<>();
    /**
     * Cap in bytes for the on-disk total; 0 turns the disk checks off.
     */
    private static int diskLimit;
    /**
     * Cap in bytes for the in-memory total; 0 turns the memory checks off, so no spill happens.
     */
    private static int memoryLimit;
    /**
     * Set false by the static initializer; while false, ensureLength neither spills nor enforces
     * the disk limit on growth.
     */
    private static boolean trackingEnabled;
    /**
     * 0 tries memory and falls back to disk, 1 goes straight to disk, and 2 stays in memory and
     * throws instead of falling back.
     */
    private static int policy;
    private static String tempRoot;
    
    public static PixelStreamWrapper allocateWithPolicy(long length) {
        return allocate(length, policy);
    }
    
    static {
        SpillManager.trackingEnabled = false;
        SpillManager.tempRoot = FileSystem.getTempPath();
    }
    
    // Moves an in-memory buffer to a temp file when growing it would exceed the memory limit.
    private static void ensureLength(final TrackedBuffer buf, final long length) {
        // Growth is measured against the tracked size: size 400 growing to 600 gives 200, while
        // shrinking gives a negative value and skips all checks.
        final long expectedSize = length - buf.getSize();
        if (SpillManager.trackingEnabled && expectedSize > 0L) {
            if (buf.getStorageType() == 0) {
                // The memory total already includes this buffer: with a limit of 1000, a total of
                // 900 plus 200 bytes of growth makes 1100, so the buffer spills.
                if (SpillManager.memoryLimit != 0 && inMemoryBytes() + expectedSize > SpillManager.memoryLimit) {
                    // The new file is sized to the current content only, so the disk limit is
                    // checked against that length and not against the growth.
                    final AbstractStream dst = allocateOnDisk(buf.getLength());
                    try {
                        final long oldPos = buf.getPosition();
                        buf.seek(0L, 0);
                        dst.setPosition(0L);
                        int totalRead = 0;
                        long toRead = buf.getLength();
                        // Copies in chunks of at most 4096 bytes; an empty buffer gets a
                        // zero-length array and the loop does not run.
                        final byte[] bytes = new byte[(int)MathUtils.minLong(4096L, toRead)];
                        while (toRead > 0L) {
                            totalRead = buf.read(bytes, 0, MathUtils.minInt(bytes.length, (int)toRead));
                            if (totalRead <= 0) {
                                break;
                            }
                            toRead -= totalRead;
                            dst.write(bytes, 0, totalRead);
                        }
                        // The new stream is rewound after the copy, and moved back to the old
                        // position after the switch.
                        dst.setPosition(0L);
                        // switchToDisk disposes the old in-memory delegate, so the copy must be
                        // complete before this call.
                        buf.switchToDisk(dst, 1);
                        dst.setPosition(oldPos);
                    }
                    catch (final Throwable ex) {
                        dst.dispose();
                        throw ex;
                    }
                }
            }
            else if (SpillManager.diskLimit != 0 && onDiskBytes() + expectedSize > SpillManager.diskLimit) {
                // A buffer already on disk is never moved; growth past the disk limit fails with
                // OutOfMemoryError.
                throw new OutOfMemoryError(StringUtils2.format("Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.", new Object[] { expectedSize }));
            }
        }
    }
    
    public static long inMemoryBytes() {
        long ret = 0L;
        for (final TrackedBuffer buf : SpillManager.buffers) {
            if (buf.getStorageType() == 0) {
                ret += buf.getSize();
            }
        }
        return ret;
    }
    
    public static long onDiskBytes() {
        long ret = 0L;
        for (final TrackedBuffer buf : SpillManager.buffers) {
            if (buf.getStorageType() == 1) {
                ret += buf.getSize();
            }
        }
        return ret;
    }
    
    public static AbstractStream allocateOnDisk(final long length) {
        if (SpillManager.diskLimit != 0 && onDiskBytes() + length > SpillManager.diskLimit) {
            throw new OutOfMemoryError(StringUtils2.format("Cannot allocate {0} bytes on disk as upper limit has reached.", new Object[] { length }));
        }
        // Retry until a temp file name is found that does not exist yet.
        while (true) {
            AbstractStream ret = null;
            try {
                // Each attempt builds a fresh name from AppContext.newId() plus .tmp under the
                // temp root; an existing file only causes another attempt.
                String fileName = FileSystem.combine(SpillManager.tempRoot, StringUtils2.concatAll(AppContext.newId().toString(), ".tmp"));
                if (!FileChecker.exists(fileName)) {
                    ret = FileChecker.openFile(fileName);
                    // The returned stream is not registered in the list; allocate wraps it, and
                    // ensureLength attaches it to an existing buffer.
                    ret.setPosition(length);
                    return ret;
                }
            }
            catch (RuntimeException e) {
                if (ret != null) {
                    ret.dispose();
                }
                throw e;
            }
        }
    }
    
    private static PixelStreamWrapper allocate(final long length, int policy) {
        TrackedBuffer ret = null;
        if (policy == 2 || policy == 0) {
            // Under policy 0, an exceeded memory limit leaves ret null so the disk branch below
            // takes over; policy 2 throws here.
            if (SpillManager.memoryLimit != 0 && inMemoryBytes() + length > SpillManager.memoryLimit) {
                if (policy == 2) {
                    throw new OutOfMemoryError(StringUtils2.format("Cannot allocate {0} bytes in-memory as upper limit has reached.", new Object[] { length }));
                }
            }
            else {
                TrackedBuffer memBuf = null;
                try {
                    memBuf = new TrackedBuffer(new ByteArraySource(), 0);
                    // This runs ensureLength before the buffer is added to the list, so the
                    // buffer's own bytes are not yet in the memory total.
                    memBuf.setPosition(length);
                    SpillManager.buffers.addItem(memBuf);
                    ret = memBuf;
                }
                catch (Throwable th) {
                    if (memBuf != null) {
                        memBuf.dispose();
                    }
                    else {
                        ret = memBuf;
                    }
                    // Under policy 0 the failure is swallowed and ret stays null, so the request
                    // falls through to disk.
                    if (policy == 2) {
                        if (th instanceof RuntimeException) {
                            throw th;
                        }
                        if (th instanceof Error) {
                            throw th;
                        }
                        throw new OutOfMemoryError(th.getMessage());
                    }
                }
            }
        }
        if (ret == null && (policy == 1 || policy == 0)) {
            final AbstractStream mstr = allocateOnDisk(length);
            try {
                ret = new TrackedBuffer(mstr, 1);
                SpillManager.buffers.addItem(ret);
            }
            catch (Throwable th2) {
                if (ret != null) {
                    ret.dispose();
                }
                mstr.dispose();
                if (th2 instanceof RuntimeException) {
                    throw th2;
                }
                if (th2 instanceof Error) {
                    throw th2;
                }
                throw new OutOfMemoryError(th2.getMessage());
            }
        }
        return new PixelStreamWrapper(ret, true);
    }
    
    public static int getPolicy() {
        return SpillManager.policy;
    }
    
    public static int getMemoryLimit() {
        return SpillManager.memoryLimit;
    }
    
    /**
     * Forwards I/O to a replaceable delegate and records the storage kind (0 memory, 1 disk) and a
     * tracked size for the manager's totals.
     */
    static final class TrackedBuffer extends AbstractStream
    {
        private AbstractStream delegate;
        private int storageType;
        /**
         * The logical size counted in the totals; it starts at the delegate length and is updated
         * by setPosition and the write methods.
         */
        private long size;
        
        public TrackedBuffer(final AbstractStream instance, final int storageType) {
            this.delegate = instance;
            this.storageType = storageType;
            this.size = instance.getLength();
        }
        
        @Override
        public final void setLength(final long value) {
            this.delegate.setLength(value);
        }
        
        @Override
        public final void setPosition(final long value) {
            // A target equal to the delegate's current length is skipped entirely. Otherwise the
            // size becomes the new position, so moving from 100 back to 40 lowers the tracked size
            // to 40.
            if (value != this.delegate.getLength()) {
                ensureLength(this, value);
                this.delegate.setPosition(value);
                this.size = value;
            }
        }
        
        @Override
        public final void flush() {
            this.delegate.flush();
        }
        
        @Override
        public final boolean canWrite() {
            return this.delegate.canWrite();
        }
        
        public final int getStorageType() {
            return this.storageType;
        }
        
        @Override
        public final void writeByte(final byte value) {
            // Position 10 on an 8-byte stream gives 11; a write inside existing data keeps the
            // current length.
            final long newLen = MathUtils.maxLong(this.getPosition() + 1L, this.getLength());
            ensureLength(this, newLen);
            this.delegate.writeByte(value);
            this.size = newLen;
        }
        
        @Override
        public final long getLength() {
            return this.delegate.getLength();
        }
        
        @Override
        public final void write(final byte[] buffer, final int offset, final int count) {
            int checkedCount = count;
            // Invalid arguments count as zero growth so the limit check uses no bogus length; the
            // delegate still receives the original arguments.
            if (buffer == null || offset < 0 || count < 0 || offset + count > buffer.length) {
                checkedCount = 0;
            }
            final long newLen = MathUtils.maxLong(this.getPosition() + checkedCount, this.getLength());
            ensureLength(this, newLen);
            this.delegate.write(buffer, offset, count);
            this.size = newLen;
        }
        
        @Override
        public final long seek(final long offset, final int origin) {
            return this.delegate.seek(offset, origin);
        }
        
        @Override
        public final boolean canSeek() {
            return this.delegate.canSeek();
        }
        
        @Override
        public final int read(final byte[] buffer, final int offset, final int count) {
            return this.delegate.read(buffer, offset, count);
        }
        
        @Override
        public final long getPosition() {
            return this.delegate.getPosition();
        }
        
        @Override
        public final boolean canRead() {
            return this.delegate.canRead();
        }
        
        @Override
        protected final void release(boolean disposing) {
            if (disposing) {
                try {
                    this.delegate.dispose();
                }
                finally {
                    // The finally removes the buffer from the totals even when disposing the
                    // delegate throws.
                    SpillManager.buffers.remove(this);
                }
            }
            super.release(disposing);
        }
        
        public final long getSize() {
            return this.size;
        }
        
        public final void switchToDisk(final AbstractStream str, final int storageType) {
            // The old delegate is disposed first, so its data must already be copied into str. The
            // kind is always set to disk, and the tracked size is left unchanged.
            this.delegate.dispose();
            this.delegate = str;
            this.storageType = 1;
        }
    }
}
