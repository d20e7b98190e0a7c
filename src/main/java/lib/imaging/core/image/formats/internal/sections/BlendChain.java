/*
 * Handler that forwards each call, in iteration order, to every handler in the bound chain's
 * items. It passes the same object and resource blocks to each, so one failing handler stops the
 * rest.
 */
package lib.imaging.core.image.formats.internal.sections;

import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

final class BlendChain extends ValueHandler<PsdResourceBlocks> {
    private ResourceBinding chain;

    BlendChain(ResourceBinding blendChain) {
        this.chain = blendChain;
    }

    @Override
    public final void handle(Object obj, PsdResourceBlocks psdResourceBlocks) {
        for (Iterator iterator = this.chain.items.iterator(); iterator.hasNext();) {
            ValueHandler handler = (ValueHandler) iterator.next();
            handler.handle(obj, psdResourceBlocks);
        }
    }
}
