package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.LongSink;
import app.forms.imaging.core.NamedItemList;

/**
 * The sinks told about each created image; building the list makes Image2's memory monitor a
 * listener that forwards to all of them.
 */
final class ImageCacheHolder extends NamedItemList<LongSink>
{
    ImageCacheHolder()
    {
        // Image2.memoryMonitor is static, so building a second holder replaces the first one's
        // forwarder.
        Image2.memoryMonitor = new CompositeLongListener(this);
    }
}
