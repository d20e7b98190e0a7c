package lib.imaging.core.image.formats.internal.sections;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

/**
 * Runs every handler in the group in order against the same object and resource blocks.
 */
final class BlendChain extends ValueHandler {
    private ValueHandlerGroup chain;

    BlendChain(ValueHandlerGroup blendChain) {
        this.chain = blendChain;
    }

    @Override
    public final void handle(Object obj, DefaultInstance defaultInstance) {
        // The cast fails with ClassCastException if the instance is not PsdResourceBlocks.
        PsdResourceBlocks psdResourceBlocks = (PsdResourceBlocks) defaultInstance;
        for (Iterator iterator = this.chain.children.iterator(); iterator.hasNext();) {
            ValueHandler handler = (ValueHandler) iterator.next();
            handler.handle(obj, psdResourceBlocks);
        }
    }
}
