package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.LongBlockProcessor;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Aggregates many {@link LongBlockProcessor} instances as one instance.
 */
final class CompositeVisitor extends LongBlockProcessor {
    /**
     * Parent holder of the processors.
     */
    private final ColorConverterHolder parent;

    CompositeVisitor(ColorConverterHolder holder) {
        super();
        this.parent = holder;
    }

    /**
     * Forwards the block and stream to every processor of the parent holder, in its order.
     */
    @Override
    public final void process(long[] values, AbstractStream stream) {
        // The list is read at each call, so processors added later are included; an exception from
        // one stops the loop before the rest.
        for (LongBlockProcessor item : parent.items) {
            item.process(values, stream);
        }
    }
}
