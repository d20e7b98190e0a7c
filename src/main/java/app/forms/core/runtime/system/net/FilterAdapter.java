/*
 * Decides whether a RawFilter is accepted by deferring to HttpRequest.shouldAccept for the request
 * it was built with.
 */
package app.forms.core.runtime.system.net;

final class FilterAdapter  extends EmfPlusColorTableCodec {

    private HttpRequest owner;

    FilterAdapter(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(RawFilter v) {
        return HttpRequest.shouldAccept(this.owner, v);
    }
}
