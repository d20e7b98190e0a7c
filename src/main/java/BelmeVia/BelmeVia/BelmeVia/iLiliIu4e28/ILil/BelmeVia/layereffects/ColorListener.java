/*
 * A named list of value handlers bound to one ColorStop; its constructor installs a
 * CompositeListener2 wrapping this list as that stop's listener, which ColorStop's setters call.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.imaging.core.NamedItemList;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ColorListener extends NamedItemList<ValueHandler> {
    private ColorStop owner;

    ColorListener(ColorStop colorStop) {
        this.owner = colorStop;
        this.owner.listener = new CompositeListener2(this);
    }
}
