/*
 * Passes each dispatched event to the owning source's event handler when that handler has
 * children; otherwise an event whose index is zero has its owner thrown.
 */
package lib.shared.core.runtime.port.system.xml;

final class ForwardingHandler extends AnimationRenderer {
    private XmlStreamSource writer;

    ForwardingHandler(XmlStreamSource writer) {
        this.writer = writer;
    }

    @Override
    public final void dispatch(Object target, SymbolReference reader) {
        if (this.writer.eventHandler != null && this.writer.eventHandler.hasChildren()) {
            this.writer.eventHandler.dispatch(target, reader);
        } else if (reader.getIndex() == 0) {
            throw reader.getOwner();
        }
    }
}
