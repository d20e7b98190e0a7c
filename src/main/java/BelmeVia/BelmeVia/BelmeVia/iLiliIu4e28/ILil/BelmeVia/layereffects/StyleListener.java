/*
 * A named list of value handlers bound to one AbstractElement; its constructor sets that element's
 * handler to a CompositeListener wrapping this list.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.imaging.core.NamedItemList;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class StyleListener extends NamedItemList<ValueHandler> {
    private AbstractElement owner;

    StyleListener(AbstractElement abstractElement) {
        this.owner = abstractElement;
        this.owner.handler = new CompositeListener(this);
    }
}
