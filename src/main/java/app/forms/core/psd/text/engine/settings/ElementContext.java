package app.forms.core.psd.text.engine.settings;

import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ResizableList;

/**
 * The "Lines" entry of a text shape in the text engine data: horizontal writing direction (0) and
 * no laid-out lines yet, the "Children" list starting empty.
 */
public class ElementContext extends PropertyModel {
    public ElementContext() {
        super();
        this.setProperty("WritingDirection", 0);
        // A new list for each instance, so lines added to one shape are never seen by another.
        this.setProperty("Children", new ResizableList<Object>());
    }
}
