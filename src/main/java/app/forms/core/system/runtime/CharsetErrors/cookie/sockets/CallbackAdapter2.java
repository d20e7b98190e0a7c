/*
 * WaitCallback that passes its state object to AsyncStream.AsyncState.invokeCallback together with
 * the stored AsyncState.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

import app.forms.compat.runtime.system.threading.WaitCallback;

final class CallbackAdapter2 extends WaitCallback {
    private AsyncStream.AsyncState target;

    CallbackAdapter2(AsyncStream.AsyncState asyncState, AsyncStream.AsyncState asyncState2) {
        this.target = asyncState2;
    }

    @Override // app.forms.compat.runtime.system.threading.WaitCallback
    public final void execute(Object obj) {
        AsyncStream.AsyncState.invokeCallback(this.target, obj);
    }
}
