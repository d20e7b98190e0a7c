package app.forms.psd.layers;

import app.forms.imaging.decode.engine.filter.DefaultTileFilter;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Forwards value changes to its CurvesAdjustmentLayer owner, passing the instance as a
 * DefaultTileFilter.
 */
final class LayerChangeHandler
        extends ValueHandler {
    private CurvesAdjustmentLayer owner;

    LayerChangeHandler(final CurvesAdjustmentLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(final Object object, final DefaultInstance instance) {
        // The cast throws ClassCastException for any instance that is not a DefaultTileFilter.
        final DefaultTileFilter context = (DefaultTileFilter) instance;
        CurvesAdjustmentLayer.notifyChange(this.owner, object, context);
    }
}
