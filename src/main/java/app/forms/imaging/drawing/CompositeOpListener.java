package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.LongArrayProcessor;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Aggregates many processors as one processor.
 */
final class CompositeOpListener extends LongArrayProcessor {
    /**
     * Parent holder of the processors.
     */
    private LongArrayRegistry parent;

    /**
     * Initializes new instance of {@link CompositeOpListener} class.
     * @param geometryHelper The parent holder.
     */
    CompositeOpListener(LongArrayRegistry geometryHelper) {
        super();
        this.parent = geometryHelper;
    }

    /**
     * Processes specified data.
     * @param data    The data to process.
     * @param stream The stream.
     */
    @Override
    public final void process(long[] data, AbstractStream stream) {
        // Each processor receives the same array and stream in the parent's order; an exception
        // stops the remaining ones.
        for (LongArrayProcessor element : parent.items) {
            element.process(data, stream);
        }
    }
}
