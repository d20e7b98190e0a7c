/*
 * An entry callback that passes every entry, size and context straight to the static
 * ByteSink.decodeEntry and returns its result.
 */
package app.forms.core.engine.impl.base.css;

import app.forms.core.engine.impl.base.model.DoubleBits;
import app.forms.core.engine.impl.base.model.EmfPlusPathCodec;

final class ForwardingResolver extends EmfPlusPathCodec.EntryCallback {
    private ByteSink parent;

    ForwardingResolver(ByteSink p) {
        this.parent = p;
    }

    @Override
    public final int onEntry(EmfPlusPathCodec entry, int size, DoubleBits ctx) {
        return ByteSink.decodeEntry(entry, size, ctx);
    }
}
