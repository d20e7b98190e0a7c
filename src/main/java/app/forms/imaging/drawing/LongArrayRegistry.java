package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.LongArrayProcessor;
import app.forms.imaging.core.NamedItemList;

final class LongArrayRegistry extends NamedItemList<LongArrayProcessor>
{

    LongArrayRegistry()
    {
        // Building a registry replaces the shared Image2.cacheMonitor with a listener bound to
        // this instance.
        Image2.cacheMonitor = new CompositeOpListener(this);
    }
}
