/*
 * Listener holding a ShapesSettings owner; each event it handles is relayed as a call to the
 * owner's notifyChange.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.core.psd.text.engine.settings.ShapesSettings;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL.ValueHandler;

final class AnimationRenderer extends ValueHandler {
    private ShapesSettings owner;

    AnimationRenderer(ShapesSettings owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object target, DefaultInstance args) {
        // The target and arguments are never read, so every event received marks the owner changed
        // in the same way.
        this.owner.notifyChange();
    }
}
