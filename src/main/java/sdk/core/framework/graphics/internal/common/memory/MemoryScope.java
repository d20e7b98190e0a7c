/*
 * Keeps a tree of memory scopes that share a megabyte budget across their buffers and child
 * scopes. A scope's effective limit is the tighter positive limit of itself and its ancestors; a
 * non-positive limit means unlimited. Registering or releasing a buffer, changing a limit or
 * disposing a scope all run ROOT.applyLimit while holding the ROOT lock. That call finds one byte
 * capacity and pushes it down the tree by setting every buffer's cursor. Processor objects can
 * also be mapped to buffer owners, which lets measure and releaseProcessor find their buffer
 * again.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.runtime.internal.impl.buffers.SeekCallbackBuffer;
import app.forms.runtime.internal.impl.buffers.SeekableBuffer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.base.reflect.AuthParams;
import app.lib.core.document.runtime.system.util.InstanceRegistry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.export.internal.solver.BrentSolver;
import app.forms.runtime.internal.impl.util.FormattableValue;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.imaging.core.NamedOption;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.Rect2;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryScope extends DisposableResource {
    //#region Nested Types

    /**
     * Base for factories of buffers that are registered in a scope.
     *
     * @param <T> Instance type.
     */
    abstract static class Creator<T> extends NamedOption {
        //#region Constructor
        private Creator() {
        }

        Creator(byte marker) {
            this();
        }
        //#endregion Constructor

        //#region Public Methods

        /**
         * Creates the buffer.
         *
         * @return new instance.
         */
        public abstract BufferProxy<T> create();
        //#endregion Public Methods
    }
    //#endregion Nested Types

    //#region Static Fields
    public static final MemoryScope ROOT = new MemoryScope(null);
    //#endregion Static Fields

    //#region Internal Fields
    private final FormattableValue context = FormattableValue.current();
    /**
     * Set to 1 by the first onDispose, so a scope is detached and torn down only once.
     */
    private final AtomicInteger disposed2 = new AtomicInteger(0);
    /**
     * Own limit in megabytes; zero or negative means this scope adds no limit of its own.
     */
    private int limit;

    /**
     * Null only for ROOT; every other scope is made by createChild on its parent.
     */
    private final MemoryScope parent;
    /**
     * Child scopes keyed by the child's own context, which lets onDispose remove a child from its
     * parent.
     */
    private final WeakCache<FormattableValue, MemoryScope> children;
    private final WeakCache<FormattableValue, SeekableBuffer> buffers;
    /**
     * Maps a processor passed to measure to the owner key of its buffer in this scope's buffers.
     */
    private final LockedMap<Object, FormattableValue> processors;
    //#endregion Internal Fields

    //#region Constructor
    private MemoryScope(MemoryScope parent2) {
        FormattableValue.current().register(this.context);
        this.parent = parent2;

        children = new WeakCache<FormattableValue, MemoryScope>();
        buffers = new WeakCache<FormattableValue, SeekableBuffer>();
        processors = new LockedMap<Object, FormattableValue>();
    }
    //#endregion Constructor

    //#region Private Methods
    private void trimBuffers(long capacity) {
        // Sets the cursor of each of this scope's own buffers to the capacity; children are not
        // touched. The iterator is disposed in finally when it implements Disposable2.
        final Iterator<SeekableBuffer> it = buffers.values().iterator();
        try {
            while (it.hasNext()) {
                final SeekableBuffer buffer = it.next();
                buffer.setCursor(capacity);
            }
        } finally {
            if (Conversions.isTypedIterator(it, Disposable2.class)) {
                ((Disposable2) it).dispose();
            }
        }
    }
    //#endregion Private Methods

    //#region Public Static Methods
    public static int minLimit(int x, int y) {
        // Treats non-positive values as unlimited: minLimit(0, 50) = 50, minLimit(100, 0) = 100,
        // minLimit(100, 50) = 50 and minLimit(-1, -5) = 0.
        if (x <= 0) {
            return MathUtils.maxInt(y, 0);
        } else if (y <= 0) {
            return x;
        }
        return MathUtils.minInt(x, y);
    }

    /**
     * Converts the megabytes to bytes.
     *
     * @param megabytes Megabytes.
     * @return Bytes.
     */
    public static long megabytesToBytes(int megabytes) {
        // Casts before shifting by 20 so large values do not overflow int: 1 gives 1048576, and
        // 4096 gives 4294967296.
        return ((long) megabytes << 10) << 10;
    }
    //#endregion Public Static Methods

    //#region Internal Methods

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onDispose() {
        super.onDispose();

        // The root scope is recognised by identity and is never torn down here.
        if (this == ROOT) {
            // The root scope is not released here.
            return;
        }

        // getAndSet lets only the first caller get past this check. parent is non-null here
        // because only ROOT has no parent.
        if (disposed2.getAndSet(1) == 0) {
            final MemoryScope parent2 = parent;

            // The child is unlinked and the limits are recomputed before its buffers go, so the
            // rest of the tree is rebalanced without it.
            synchronized (ROOT) {
                parent2.children.remove(context);
                ROOT.applyLimit();
            }

            disposeAll();
        }
    }

    /**
     * Used by ScopeLimitFunction as the solver target. Each own buffer's share is the effective
     * limit in bytes divided by the buffer count, capped at limit, and the children's totals are
     * added recursively. Example: 100 MB over 4 buffers with limit = 10 MB gives 25 MB capped to
     * 10 MB, times 4, which is 40 MB.
     */
    final double availableBytes(double limit) {
        final int bufferCount = bufferCount();
        double result;

        if (bufferCount > 0) {
            double effective = megabytesToBytes(effectiveLimit());
            double fraction = effective / bufferCount;
            result = ((fraction > limit) ? limit : fraction) * bufferCount;
        } else {
            result = 0;
        }

        for (MemoryScope scope : children.values()) {
            result += scope.availableBytes(limit);
        }

        return result;
    }

    /**
     * Removes each own buffer by its owner key and disposes it, then recurses through the children
     * and clears both caches.
     */
    private void disposeAll() {
        synchronized (ROOT) {
            for (final SeekableBuffer buffer : buffers.values()) {
                buffers.remove(buffer.getOwner());
                buffer.dispose();
            }
            buffers.clear();

            for (MemoryScope scope : children.values()) {
                scope.disposeAll();
            }
            children.clear();
        }
    }

    /**
     * Gives each own buffer the smaller of its even share of the effective limit and capacity,
     * then passes the same capacity to every child.
     */
    private void rebalance(long capacity) {
        final int bufferCount = bufferCount();
        if (bufferCount > 0) {
            trimBuffers(MathUtils.minLong(
                    megabytesToBytes(effectiveLimit()) / bufferCount,
                    capacity));
        }

        for (MemoryScope scope : children.values()) {
            scope.rebalance(capacity);
        }
    }

    /**
     * Runs on ROOT after every change. If this scope is limited and has buffers, it computes one
     * capacity and rebalances the whole subtree. Otherwise its buffers are trimmed to 0 and each
     * child repeats the check, because a child's own limit still applies under an unlimited
     * parent.
     */
    private void applyLimit() {
        final int effective = effectiveLimit();
        if ((effective > 0) && (bufferCount() != 0)) {
            // The effective limit in bytes is held in a one-element array that is handed to
            // OffsetFunction and later passed to the solver.
            final long[] capacity = new long[] {megabytesToBytes(effective)};
            final BrentSolver.UnivariateFunction function =
                    new OffsetFunction(this, capacity);
            // The upper bound of the search is 65536 MB, which is 68719476736 bytes; 10 serves as
            // both the lower bound and the tolerance.
            double b = megabytesToBytes(65536);
            double c = 10;

            // Coarse search for the per-buffer capacity; NaN hands the work to the solver.
            search:
            {
                // If the function at 10 is within 10 of zero, c stays 10. Otherwise c starts at
                // the upper bound. If that point is also out of tolerance, c becomes NaN. If not,
                // the loop keeps halving the step from the lower point a, moving a forward
                // whenever a point is out of tolerance, until the step is no more than 10.
                if (!(MathUtils.absDouble(function.value(10)) <= 10)) {
                    double step = b - 10;
                    c = step + 10;
                    double fc = function.value(c);
                    if (!(Math.abs(fc) > 10)) {
                        double a = 10;
                        while (true) {
                            step /= 2;
                            if (Math.abs(fc) > 10) {
                                if (Math.abs(c + step - c) <= 10) {
                                    break search;
                                }
                                a = c;
                            }
                            c = a + step;
                            fc = function.value(c);
                        }
                    }
                    c = Double.NaN;
                }
            }

            if (DoubleUtils.isNaN(c)) {
                try {
                    // Runs only when the coarse search gave NaN. It solves ScopeLimitFunction
                    // (availableBytes) between 10 bytes and the 65536 MB bound, passing the
                    // effective limit in bytes and 10.
                    c = BrentSolver.solve(
                            new ScopeLimitFunction(this),
                            10,
                            megabytesToBytes(65536),
                            capacity[0],
                            10
                    );
                } catch (RuntimeException ex) {
                    // The solver failure is wrapped together with the desired limit and the scope
                    // tree text produced by toString.
                    throw new XmpException(
                            StringUtils2.format(
                                    "Error in the redistribution of memory.\n" +
                                            "Desired limit value: {0} Mb;\n" +
                                            "MemMgr scope:\n{1}",
                                    effective,
                                    this),
                            ex);
                }
            }
            // The capacity found, converted to whole bytes, is the cap applied to every buffer in
            // this subtree.
            final long limit = Conversions.doubleToLong(c);

            rebalance(limit);

            // Cache entries reported as cleared are purged after rebalancing, so later bufferCount
            // calls see only the live entries.
            buffers.purgeCleared();
            children.purgeCleared();
        } else {
            trimBuffers(0);

            final Iterator<MemoryScope> it = children.values().iterator();
            try {
                while (it.hasNext()) {
                    final MemoryScope child = it.next();
                    child.applyLimit();
                }
            } finally {
                if (Conversions.isTypedIterator(it, Disposable2.class)) {
                    ((Disposable2) it).dispose();
                }
            }
        }
    }


    /**
     * Creates the buffer and stores it under the ROOT lock, then rebalances the whole tree so the
     * new buffer gets its share. If that throws OutOfMemoryError, the buffer is disposed and the
     * error is rethrown.
     */
    private <T> BufferProxy<T> register(Creator<T> creator) {
        synchronized (ROOT) {
            final BufferProxy<T> bufferProxy = creator.create();
            buffers.put(bufferProxy.getOwner(), bufferProxy);
            try {
                ROOT.applyLimit();
                return bufferProxy;
            } catch (OutOfMemoryError ex) {
                bufferProxy.dispose();

                throw ex;
            }
        }
    }
    //#endregion Internal Methods

    //#region Public Methods

    public final void gcIfLowMemory() {
        final Runtime rt = Runtime.getRuntime();
        // Free fraction = (max - total + free) / max. For example, max 1000 MB, total 800 and free
        // 50 give 0.25, below 0.3, so a GC is requested, but only when this scope is limited.
        if (((double) (rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / rt.maxMemory() < 0.3)
                && (this.effectiveLimit() > 0)) {
            rt.gc();
        }
    }

    /**
     * Releases the buffer with the specified owner context in this scope or its children.
     *
     * @param owner specified owner application context.
     * @return true if the buffer is released; otherwise, false.
     */
    public final boolean release(FormattableValue owner) {
        // Checks this scope's buffers first, then the children depth-first. A match in a child
        // runs applyLimit there and again here; the ROOT monitor is reentrant, so the nested
        // locking is allowed.
        synchronized (ROOT) {
            if (buffers.remove(owner)) {
                ROOT.applyLimit();
                return true;
            }

            for (MemoryScope scope : children.values()) {
                if (scope.release(owner)) {
                    ROOT.applyLimit();
                    return true;
                }
            }

            return false;
        }
    }

    public final int bufferCount() {
        synchronized (ROOT) {
            return buffers.liveSize();
        }
    }

    /**
     * Sets the limit of this scope in megabytes.
     *
     * @param newLimit the limit value.
     */
    public final void setLimit(int newLimit) {
        synchronized (ROOT) {
            int oldValue = limit;
            // A change is applied only when the value differs and the old or new limit is
            // positive. Moving from 0 to -1 is ignored and limit stays 0, while moving from 100 to
            // 0 removes the limit and rebalances.
            if ((newLimit != limit) &&
                    ((newLimit > 0) || (oldValue > 0))) {
                limit = newLimit;

                ROOT.applyLimit();
            }
        }
    }

    public final MemoryScope createChild() {
        synchronized (ROOT) {
            // The child is stored under its own context, which is the key onDispose later uses to
            // remove it.
            final MemoryScope child = new MemoryScope(this);
            this.children.put(child.context, child);
            return child;
        }
    }

    /**
     * Creates the buffer by default.
     *
     * @param type Buffer item type.
     * @return buffer.
     */
    public final <T> BufferProxy<T> allocateProcessed(
            Class<T> type,
            Rect2 memoryProcessor,
            boolean boundless) {
        // The default instance for the buffer comes from InstanceRegistry for the requested type.
        return allocateWithProcessor(
                type,
                memoryProcessor,
                boundless,
                InstanceRegistry.getInstance(type));
    }

    /**
     * Allocates a buffer of the specified number of elements filled with the registered default instance.
     *
     * @param type      Instance member type.
     * @param count     Number of elements.
     * @param boundless Value determined that instance member should flaunt the memory limit.
     * @return reference to allocated block.
     */
    public final <T> BufferProxy<T> allocateBlock(
            Class<T> type,
            int count,
            boolean boundless) {
        // Same as allocateSized, with the registered default instance for the type.
        return allocateSized(
                type,
                count,
                boundless,
                InstanceRegistry.getInstance(type));
    }

    /**
     * Creates the buffer by default.
     *
     * @param type  Buffer item type.
     * @param count Number of elements.
     * @return buffer.
     */
    public final <T> BufferProxy<T> allocate(Class<T> type, int count) {
        return allocateBlock(type, count, false);
    }

    /**
     * Creates the buffer by default.
     *
     * @param type Buffer item type.
     * @return buffer.
     */
    public final <T> BufferProxy<T> allocateDefault(
            Class<T> type,
            Rect2 processor) {
        return allocateProcessed(
                type,
                processor,
                false);
    }

    /**
     * Determines the size of the buffer assigned to the specified processor and returns it.
     *
     * @param memoryProcessor the processor that owns the buffer.
     * @return size of the buffer in bytes.
     */
    public final long measure(Object memoryProcessor) {
        // An unlimited scope reports 0 and registers nothing.
        if (memoryProcessor == null) {
            throw new ArgumentNullException("memoryProcessor");
        }

        if (effectiveLimit() <= 0) {
            return 0;
        }

        synchronized (ROOT) {
            if (processors.containsKey(memoryProcessor)) {
                final FormattableValue owner = processors.find(memoryProcessor);
                SeekableBuffer buffer = buffers.get(owner);
                // A known processor whose buffer is still cached reports that buffer's current
                // cursor.
                if (buffer != null) {
                    return buffer.getCursor();
                }

                // The buffer is gone from the cache, so the stale mapping is dropped and a fresh
                // buffer is made below.
                processors.remove(memoryProcessor);
                this.buffers.remove(owner);
            }

            // A new callback buffer owned by the current context is registered in this scope
            // before rebalancing.
            SeekableBuffer buffer2 = new SeekCallbackBuffer(
                    FormattableValue.current(), this);
            buffers.put(buffer2.getOwner(), buffer2);
            try {
                ROOT.applyLimit();

                // The mapping is added only after applyLimit succeeds, so an OutOfMemoryError
                // leaves no processor entry. The cursor returned is the size after rebalancing.
                processors.put(memoryProcessor, buffer2.getOwner());

                return buffer2.getCursor();
            } catch (OutOfMemoryError ex) {
                buffer2.dispose();
                throw ex;
            }
        }
    }

    public final int getLimit() {
        return limit;
    }

    public final boolean isLimited() {
        return effectiveLimit() > 0;
    }

    /**
     * Walks up the parents: parent 100 and child 50 give 50, parent 0 and child 50 give 50, and
     * parent 100 and child 0 give 100.
     */
    public final int effectiveLimit() {
        final MemoryScope parent2 = parent;
        return (parent2 == null) ? limit :
                minLimit(parent2.effectiveLimit(), limit);
    }

    public final boolean releaseProcessor(Object memoryProcessor) {
        if (memoryProcessor == null) {
            throw new ArgumentNullException("memoryProcessor");
        }

        synchronized (ROOT) {
            if (processors.containsKey(memoryProcessor)) {
                final FormattableValue owner = processors.find(memoryProcessor);
                processors.remove(memoryProcessor);
                // The result of release is ignored, so true means only that a mapping existed.
                this.release(owner);
                return true;
            }

            return false;
        }
    }
    //#endregion Public Methods

    //#region Override
    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder();
        text.append(StringUtils2.format(
                "Scope memory limit: {0} Mb, number of own buffers: {1}",
                effectiveLimit(),
                this.buffers.liveSize()));
        // Each child's text follows a newline and one tab. A child's own children are appended
        // inside its text, so deeper levels get no extra indent.
        final Iterator<MemoryScope> it = children.values().iterator();
        try {
            while (it.hasNext()) {
                final MemoryScope scope = it.next();
                text.append("\n\t");
                text.append(scope);
            }
        } finally {
            if (Conversions.isTypedIterator(it, Disposable2.class)) {
                ((Disposable2) it).dispose();
            }
        }
        return text.toString();
    }
    //#endregion Override

    //#region Creations
    public final <T> BufferProxy<T> allocateSized(
            Class<T> requestedType,
            int count,
            boolean boundless,
            T defaultInstance) {
        // The requested type is mapped through wrapperOf before it reaches DescriptorFactory,
        // whereas allocateWithProcessor passes its type unchanged.
        Class wrappedType = new AuthParams().wrapperOf(requestedType);

        return register(new DescriptorFactory(this, wrappedType, this, count, boundless, defaultInstance));
    }

    public final <T> BufferProxy<T> allocateWithProcessor(
            Class<T> type,
            Rect2 memoryProcessor,
            boolean boundless,
            T defaultInstance) {
        return register(new PrimitiveDescriptorFactory(this, type, this, memoryProcessor, boundless, defaultInstance));
    }
    //#endregion Creations
}
