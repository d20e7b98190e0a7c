package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.LongSink;

/**
 * Aggregates many instances of {@link LongSink} instances as one instance.
 */
final class CompositeLongListener extends LongSink {
    /**
     * Parent holder of the sinks.
     */
    private ImageCacheHolder parent;

    /**
     * Initializes new instance of {@link CompositeLongListener} class.
     * @param blockCacheHolder Parent holder instance.
     */
    CompositeLongListener(ImageCacheHolder blockCacheHolder) {
        super();
        this.parent = blockCacheHolder;
    }

    /**
     * Forwards the call to every sink of the parent holder.
     * @param rect The array to process.
     * @param line  The value passed to every sink.
     */
    @Override
    public final void fillRange(long[] rect, long line) {
        // Sinks are called in the parent's order with the same array, so a sink sees any changes
        // made by earlier sinks.
        for (LongSink item : parent.items) {
            item.fillRange(rect, line);
        }
    }
}
