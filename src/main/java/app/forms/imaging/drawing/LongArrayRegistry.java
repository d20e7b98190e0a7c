package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.LongArrayProcessor;
import app.forms.imaging.core.NamedItemList;

final class LongArrayRegistry extends NamedItemList<LongArrayProcessor>
{

    LongArrayRegistry()
    {
        // Building a registry replaces the shared Registries.cacheMonitor with a listener bound to
        // this instance.
        Registries.cacheMonitor = new CompositeOpListener(this);
    }
}
