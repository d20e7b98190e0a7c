/*
 * Completes once with a result and lets waiters block on an event that is created only when first
 * asked for. An AtomicInteger packs a sign bit, set when the holder is polled while still zero,
 * with a completion count in the low 31 bits. setResult stores only the first result, signals the
 * event if one exists, then calls the owner. getSegment installs the event on demand, and tryClaim
 * signals it at once if completion already happened, so waiters wake whichever call comes first.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.Handle;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.core.system.ProxyBase;
import app.forms.runtime.core.system.SharedInstance;
import app.forms.compat.runtime.system.threading.EventWaitHandle;
import app.forms.compat.runtime.system.threading.SignaledEvent;
import app.forms.compat.runtime.system.threading.WaitHandle;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ResultHolder implements Awaiter {
    private ProxyBase owner;
    private Object result;
    private Object value;
    private AtomicInteger state = new AtomicInteger();
    private AtomicReference<SignaledEvent> waiter = new AtomicReference<>();
    private boolean cancelled;

    /**
     * Returns through the array either its own new event, when it won the compare-and-set, or the
     * event another thread installed first.
     */
    private boolean tryClaim(SignaledEvent[] signaledEventArr) {
        SignaledEvent signaledEvent = new SignaledEvent(false);
        signaledEventArr[0] = signaledEvent;
        try {
            if (this.waiter.compareAndSet(null, signaledEvent)) {
                // The low 31 bits of the state count completions.
                if ((this.state.get() & 2147483647) != 0) {
                    signaledEvent.set();
                }
                return true;
            }
            signaledEvent.close();
            signaledEventArr[0] = this.waiter.get();
            return false;
        } catch (BaseException ex) {
            this.waiter.set(null);
            if (signaledEvent != null) {
                signaledEvent.close();
            }
            throw new BaseException(ex);
        }
    }

    @Override
    public WaitHandle getSegment() {
        this.cancelled = true;
        if (this.state.get() == 0) {
            this.state.compareAndSet(0, Integer.MIN_VALUE);
        }
        SignaledEvent signaledEvent;
        SignaledEvent[] signaledEventArr;
        // Loops until the slot holds an event, taking whichever one tryClaim reports.
        for (signaledEvent = this.waiter.get(); signaledEvent == null; signaledEvent = signaledEventArr[0]) {
            signaledEventArr = new SignaledEvent[1];
            tryClaim(signaledEventArr);
        }
        return signaledEvent;
    }

    @Override
    public Object getResult() {
        return this.result;
    }

    protected final void setResult(Object obj) {
        Handle handle = Handle.EMPTY;
        // Null and SharedInstance.INSTANCE both end in ArgumentNullException.
        if (obj != null) {
            if (!obj.equals(SharedInstance.INSTANCE)) {
                int andSet = this.state.get() & 2147483647;
                // The sign bit is masked off, so a polled state of Integer.MIN_VALUE increments to
                // MIN_VALUE + 1, whose low bits are 1, and still counts as the first completion; a
                // later call sees a nonzero count and returns silently.
                if (andSet == 0 && (this.state.incrementAndGet() & 2147483647) == 1) {
                    // Only the first completion gets here, so the result is stored once.
                    this.result = obj;
                    EventWaitHandle signaledEvent = this.waiter.get();
                    if (signaledEvent != null) {
                        try {
                            // A disposed event is ignored so the owner callback still runs.
                            signaledEvent.set();
                        } catch (ObjectDisposedException ignored) {
                        }
                    }
                    ProxyBase proxyBase = this.owner;
                    if (proxyBase != null) {
                        proxyBase.invoke(this);
                        return;
                    }
                    return;
                }
                return;
            }
        }
        throw new ArgumentNullException("result");
    }

    protected final Object getState() {
        return this.value;
    }

    @Override
    public boolean isCompleted() {
        int andSet = this.state.get();
        // Marks a holder that has never completed as polled by setting the sign bit; the mask
        // below still reports false for it.
        if (andSet == 0) {
            this.state.compareAndSet(0, Integer.MIN_VALUE);
            andSet = this.state.get();
        }
        return (andSet & 2147483647) != 0;
    }
}
