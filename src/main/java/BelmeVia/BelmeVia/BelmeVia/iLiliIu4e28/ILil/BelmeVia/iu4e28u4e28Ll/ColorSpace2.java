/*
 * Listener that DocumentSettingsGroup attaches to its grid info model; each handled event calls
 * the group's notifyChange, ignoring the sender and event arguments.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL.ValueHandler;

final class ColorSpace2 extends ValueHandler {
    private DocumentSettingsGroup owner;

    ColorSpace2(DocumentSettingsGroup owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object target, DefaultInstance args) {
        this.owner.notifyChange();
    }
}
