/*
 * Listener that DocumentSettingsGroup attaches to its rendered shapes model; handling any event
 * calls the group's notifyChange, so shape changes mark the group changed.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL.ValueHandler;

final class EmfPlusIntArrayCodec extends ValueHandler {
    private DocumentSettingsGroup owner;

    EmfPlusIntArrayCodec(DocumentSettingsGroup owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object target, DefaultInstance args) {
        this.owner.notifyChange();
    }
}
