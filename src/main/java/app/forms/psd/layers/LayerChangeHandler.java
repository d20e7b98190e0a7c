package app.forms.psd.layers;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Forwards value changes to its CurvesAdjustmentLayer owner, passing the instance as a
 * DefaultInstance.
 */
final class LayerChangeHandler
        extends ValueHandler<DefaultInstance> {
    private CurvesAdjustmentLayer owner;

    LayerChangeHandler(final CurvesAdjustmentLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(final Object object, final DefaultInstance instance) {
        // The cast throws ClassCastException for any instance that is not a DefaultInstance.
        final DefaultInstance context = instance;
        this.owner.onChannelChanged(object, context);
    }
}
