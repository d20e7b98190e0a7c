/*
 * Finishes the owning request from a RawFilter: an error completes the request with that error,
 * and otherwise any callback receives the value.
 */
package app.forms.core.runtime.system.net;

final class ResponseListener2 extends ResponseHandler {

    private ResponseListener owner;

    ResponseListener2(ResponseListener o) {
        owner = o;
    }

    @Override
    public final void onResponse(RawFilter v) {
        if(v.hasError()) {
            HttpRequest.completeWith(this.owner.owner, v.getError());
        } else if(this.owner.owner.callback != null) {
            this.owner.owner.callback.onSuccess(v.getValue(), this.owner.owner.pendingValue);
            this.owner.owner.callback.onComplete();
            // The pending value is cleared only after onSuccess has read it; with no error and no
            // callback nothing happens.
            HttpRequest.clearPending(this.owner.owner, null);
        }
    }
}
