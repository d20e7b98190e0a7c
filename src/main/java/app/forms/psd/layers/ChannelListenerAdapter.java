package app.forms.psd.layers;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.imaging.decode.engine.filter.DefaultTileFilter;

/**
 * Routes value changes to the static CurvesLayer.handleChannelChange for the wrapped layer.
 */
final class ChannelListenerAdapter extends ValueHandler {
    private CurvesLayer layer;

    ChannelListenerAdapter(CurvesLayer curvesLayer) {
        this.layer = curvesLayer;
    }

    @Override
    public final void handle(Object obj, ConvertibleValue convertibleValue) {
        // The value must be a DefaultTileFilter; anything else throws ClassCastException.
        CurvesLayer.handleChannelChange(this.layer, obj, (DefaultTileFilter) convertibleValue);
    }
}
