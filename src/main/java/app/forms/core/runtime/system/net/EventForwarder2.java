/*
 * A ChunkProcessor that hands every completed result straight back to the PixelStreamWrapper it
 * was built for, with no handling of its own.
 */
package app.forms.core.runtime.system.net;

final class EventForwarder2 extends app.forms.imaging.core.ChunkProcessor {
    private PixelStreamWrapper outer;

    EventForwarder2(PixelStreamWrapper outer) {
        this.outer = outer;
    }

    @Override
    public final void process(app.forms.imaging.core.Completable result) {
        PixelStreamWrapper.access$8500(this.outer, result);
    }
}
