/*
 * Forwards each value-change callback to the static CurvesLayer.onChannelChanged, passing along
 * the CurvesLayer captured at construction so that handler knows which layer the change belongs
 * to.
 */
package app.forms.psd.layers;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.DefaultInstance;

final class ChannelListenerAdapter extends ValueHandler {
    private CurvesLayer layer;

    ChannelListenerAdapter(CurvesLayer curvesLayer) {
        this.layer = curvesLayer;
    }

    @Override
    public final void handle(Object obj, ConvertibleValue convertibleValue) {
        // The value must be a DefaultInstance; anything else throws ClassCastException.
        CurvesLayer.onChannelChanged(this.layer, obj, (DefaultInstance) convertibleValue);
    }
}
