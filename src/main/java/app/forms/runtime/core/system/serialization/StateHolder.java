/*
 * Records objects once each by identity, running an AnnotationRegistry's first observers on each
 * and queuing a FieldFixup for those whose registry also has second observers. The store uses
 * ObjectComparator for both hashing and equality, so distinct objects that are equal by value are
 * tracked separately. The dispatcher is a ListenerAdapter, whose construction also sets listener,
 * and flush hands that listener a copy of the recorded state.
 */
package app.forms.runtime.core.system.serialization;

import lib.runtime.core.internal.compat.system.collections.HashCodeProvider;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.imaging.core.NamedItemList;

import java.util.Comparator;

public final class StateHolder {
    AnnotationRegistry.Handler2 listener;
    private StateBox recorder;
    private Hashtable2 store;
    private NamedItemList<AnnotationRegistry.Handler2> dispatcher;


    // Compares by reference equality; any non-zero result only means "not equal".
    static final class ObjectComparator implements HashCodeProvider, Comparator
    {
        private ObjectComparator() {
        }

        @Override
        public final int compare(Object obj1, Object obj2) {
            if (ReferenceUtil.refEquals(obj1, obj2)) return 0;
            return 1;
        }

        @Override
        public final int getHashCode(Object obj) {
            if (obj == null) return 0;
            return System.identityHashCode(obj);
        }
        public static Object sentinel = new Object();
        public static StateHolder.ObjectComparator INSTANCE = new StateHolder.ObjectComparator();
    }
    public StateHolder(StateBox recorder) {
        this.recorder = new StateBox();
        this.store = new Hashtable2(StateHolder.ObjectComparator.INSTANCE, StateHolder.ObjectComparator.INSTANCE);
        this.dispatcher = new ListenerAdapter(this);
        // The holder keeps its own StateBox, filled from the caller's via copyTo, and later passes
        // out copies of it rather than the box itself.
        recorder.copyTo(this.recorder);
    }

    public final void save(Object obj)
    {
        if (this.store.containsKey(obj)) return;
        AnnotationRegistry decoder = AnnotationRegistry.getInstance(ReferenceUtil.classOf(obj));
        // Marking the object before running observers means any repeat save of it, even one made
        // while they run, returns early instead of processing it again.
        this.store.set(obj, StateHolder.ObjectComparator.sentinel);
        StateBox recorder2 = this.recorder.copy();
        AnnotationRegistry.process(decoder.observersFirst, obj, recorder2.copy());
        if (1 == (decoder.observersSecond != null ? 1 : 0)) {
            this.dispatcher.add(new FieldFixup(this, decoder, obj));
        }

    }

    public final void flush()
    {
        if (this.listener != null) {
            this.listener.handle(this.recorder.copy());
        }
    }

}
