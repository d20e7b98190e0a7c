package app.forms;

import app.forms.core.util.base.ItemList;
import app.forms.runtime.core.system.FormatHandler;

/**
 * Observer list for stroke width changes. Its constructor installs the style's stroke listener.
 */
final class StrokeObserverHolder extends ItemList<FormatHandler> {
    // the style whose stroke listener forwards to this list
    private ShapeStyle style;

    StrokeObserverHolder(ShapeStyle in) {
        this.style = in;
        this.style.strokeListener = new StrokeDispatcher(this);
    }


}
