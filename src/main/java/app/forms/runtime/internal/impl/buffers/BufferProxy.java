/*
 * Wraps a flat array of T whose storage is picked each time the cursor moves. A seek to zero or
 * below keeps the delegate or builds an in-memory array; a seek to a new positive cursor copies
 * into, or repositions, a BoxedArray configured by createBuffer. Element access, size and
 * iteration all go to the delegate, which stays null until the first seek. subBuffer hands out
 * PageSource views in policy-shaped chunks.
 */
package app.forms.runtime.internal.impl.buffers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.imaging.internal.common.options.TrackConfig;
import app.forms.engine.impl.core.arrays.AbstractArray;
import app.forms.engine.impl.core.arrays.BoxedArray;
import app.forms.port.system.core.io.FileSystem;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.internal.common.paging.PageSource;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.lib.core.document.runtime.system.util.ClassFieldCounter;
import app.lib.core.document.runtime.system.util.InstanceRegistry;
import app.lib.core.base.data.array.flat.FlatArray;
import app.lib.core.base.data.array.flat.FlatArrayBase;
import app.forms.runtime.internal.impl.util.FormattableValue;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.Traversable;

import java.util.Iterator;

public class BufferProxy<T> extends SeekableBuffer<T> implements FlatArray<T> {

    private FlatArray<T> delegate;

    private Class<T> elementClass;

    private int capacity;

    private final Rect2 policy = new Rect2();

    private boolean failFast;

    private final T fillValue;

    /**
     * The policy is never set here, so createBuffer resizes pages only if the default rectangle
     * already has positive width and height.
     */
    public BufferProxy(Class<T> elementClass, FormattableValue owner, MemoryScope source, int capacity, boolean failFast, T fillValue) {
        this(elementClass, owner, source, failFast, fillValue);

        this.elementClass = elementClass;
        this.capacity = capacity;
    }

    public BufferProxy(Class<T> elementClass, FormattableValue owner, MemoryScope source, Rect2 policy, boolean failFast, T fillValue) {
        this(elementClass, owner, source, failFast, fillValue);

        // Standardizes the caller's own rectangle in place, then sizes the buffer from it: a 30 by
        // 20 policy gives capacity 600.
        policy.standardize();

        this.capacity = policy.getWidth() * policy.getHeight();
        policy.copyTo(this.policy);
    }

    private BufferProxy(Class<T> elementClass, FormattableValue owner, MemoryScope source, boolean failFast, T fillValue) {
        super(owner, source);

        this.elementClass = elementClass;

        this.failFast = failFast;
        this.fillValue = fillValue;
    }

    /**
     * Track settings for a BoxedArray: the temp path as handler type, fileLength as duration, and,
     * with a usable policy, a timescale cut to fit either the whole capacity or whole policy rows.
     */
    private TrackConfig createBuffer(Class<T> elementClass, long fileLength) {

        final TrackConfig result = TrackConfig.createDefault();

        result.setHandlerType(FileSystem.getTempPath());

        result.setDuration(fileLength);

        if (policy.getWidth() > 0 && policy.getHeight() > 0) {
            final int objectSize = ClassFieldCounter.countFields(elementClass);
            // Example: if the default timescale were 1000 and there were 4 fields, pageCapacity is
            // 250; with capacity 600 and width 30 that gives 8 rows, so 8 * 30 * 4 = 960.
            final int pageCapacity = result.getTimescale() / objectSize;

            if (capacity < pageCapacity) {
                result.setTimescale(objectSize * capacity);
            } else {

                // Round the page down to whole rows of the policy
                final int friendlyRows = pageCapacity / policy.getWidth();
                result.setTimescale(friendlyRows * policy.getWidth() * objectSize);
            }
        }

        return result;
    }

    @Override
    public boolean createDefault() {
        return delegate != null && delegate.createDefault();
    }

    @Override
    public Object getArray() {
        return delegate.getArray();
    }

    @Override
    public AbstractArray asFlatArray() {
        return delegate.asFlatArray();
    }

    @Override
    protected final void onSeek(long oldCursor, long newCursor) {

        // At or below zero, a delegate that reports createDefault is kept; otherwise its elements
        // move into a new in-memory array of capacity elements.
        if (newCursor <= 0) {
            if (delegate == null || !delegate.createDefault()) {
                try {

                    final FlatArrayBase dump = FlatArrayBase.newArray(elementClass, capacity);

                    if (delegate != null) {
                        // The old store is copied and then released before the new array takes its
                        // place.
                        TileConfig.copy(delegate, dump, capacity);
                        TileConfig.release(delegate);
                    } else if (!ReferenceUtil.valuesEqual(fillValue, InstanceRegistry.getInstance(elementClass))) {
                        for (int i = 0; i < capacity; i++) {
                            dump.set(i, fillValue);
                        }
                    }

                    delegate = dump;
                } catch (OutOfMemoryError e) {
                    // With failFast false the error is rethrown; with true, an existing
                    // AbstractArray moves to offset Long.MAX_VALUE, or a new BoxedArray is made,
                    // and the result is enabled. Every onSeek ends by setting failFast, so only
                    // the first seek can rethrow.
                    if (!failFast) {
                        throw e;
                    } else {

                        final AbstractArray result;

                        if (delegate != null) {

                            final AbstractArray array = (AbstractArray) delegate;
                            array.setOffset(Long.MAX_VALUE);

                            result = array;
                        } else {

                            final BoxedArray<T> dump = new BoxedArray(elementClass, capacity, fillValue, createBuffer(elementClass, Long.MAX_VALUE));
                            result = dump;

                            delegate = dump;
                        }
                        result.setEnabled(true);
                    }
                }
            }
        } else if (newCursor != oldCursor) {
            final BoxedArray<T> dump;
            if (delegate != null && delegate.createDefault()) {
                // The new BoxedArray's createBuffer length is the new cursor, and capacity
                // elements are copied in.
                dump = new BoxedArray<T>(elementClass, capacity, fillValue, createBuffer(elementClass, newCursor));

                TileConfig.copy(delegate, dump, capacity);

                delegate = dump;
            } else if (delegate != null) {
                // An existing delegate that does not report createDefault must be an
                // AbstractArray; it moves to the new offset and is disabled.
                final AbstractArray box = (AbstractArray) delegate;

                box.setOffset(newCursor);
                box.setEnabled(false);
            } else {
                dump = new BoxedArray<>(elementClass, capacity, fillValue, createBuffer(elementClass, newCursor));
                delegate = dump;
            }
        }
        failFast = true;
    }

    public Rect2 getPolicy() {
        return policy;
    }

    @Override
    public final void set(int i, Object value) {
        // Unchecked cast to T; like the other accessors it throws NullPointerException before the
        // first seek creates a delegate.
        delegate.set(i, (T) value);
    }

    @Override
    public final Iterator<T> iterator() {
        return delegate.iterator();
    }

    /**
     * Checks the range against the delegate's current size, so size 100, offset 90, count 20
     * fails; a valid range becomes a PageSource that receives the policy and both flags.
     */
    public final Traversable<BufferChunk<T>> subBuffer(int offset, int count, boolean wRing, boolean wCondition) {
        if (delegate != null) {
            if (offset < 0) {
                throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of the buffer.");
            } else if (count < 0) {
                throw new ArgumentOutOfRangeException("count", "count is less than zero.");
            } else if (offset + count > delegate.size()) {
                throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
            }

            return new PageSource<>(elementClass, delegate, policy, offset, count, wRing, wCondition);
        } else {
            throw new NullReferenceException("Internal buffer is empty");
        }
    }

    @Override
    public final Object get(int i) {
        return delegate.get(i);
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    protected final void onRelease() {
        // After this the delegate is null, so subBuffer throws NullReferenceException.
        TileConfig.release(delegate);
        delegate = null;

        super.onRelease();
    }

    public final FlatArray<T> getDelegate() {
        return delegate;
    }

    public final Traversable<BufferChunk<T>> wholeBuffer(boolean wRing) {
        // Asks for capacity elements from zero, so it fails the range check if the delegate holds
        // fewer.
        return subBuffer(0, capacity, wRing, true);
    }
}
