package app.forms;

import app.forms.core.util.base.ItemList;
import app.forms.runtime.core.system.FormatHandler;

/**
 * Observer list for fill changes. Its constructor installs the style's fill listener.
 */
final class FillObserverHolder extends ItemList<FormatHandler> {
    // the style whose fill listener forwards to this list
    private ShapeStyle style;

    FillObserverHolder(ShapeStyle in) {
        this.style = in;
        this.style.fillListener = new FillDispatcher(this);
    }


}
