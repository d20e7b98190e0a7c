/*
 * Listener that DictInitializer adds to its style sheet data; each handled event calls the
 * initializer's notifyChange, so style sheet edits mark it changed.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL.ValueHandler;

final class Encoding extends ValueHandler {
    private DictInitializer owner;

    Encoding(DictInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object target, DefaultInstance args) {
        this.owner.notifyChange();
    }
}
