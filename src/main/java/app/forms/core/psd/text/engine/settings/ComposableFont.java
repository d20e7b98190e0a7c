/*
 * Forwards a change reported on a watched value to its DocumentSettings owner by calling that
 * owner's notifyChange, without passing on the sender or arguments.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28lLILiL.ValueHandler;

final class ComposableFont extends ValueHandler {
    private DocumentSettings owner;

    ComposableFont(DocumentSettings owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object target, DefaultInstance args) {
        this.owner.notifyChange();
    }
}
