/*
 * A text model over a stored map whose "RunArray" list is wrapped as a list of TextLinesSettings
 * models, so that a change in that list notifies this model too.
 */
package app.forms.core.psd.text.engine.settings;

import app.forms.core.codec.internal.binding.ModelList;
import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

public class TrueTypeFont extends PropertyModel {
    private ModelList<TextLinesSettings> runArray;

    public TrueTypeFont(ObjectMap<String, Object> info) {
        super(info);
        this.runArray = new ModelList<TextLinesSettings>(TextLinesSettings.class,
                this.getProperty(ResizableList.class, "RunArray"));
        // The listener can only be added once runArray exists; SheetListener then calls this
        // model's notifyChange for any change of the list.
        this.bindListener();
    }

    private void bindListener() {
        this.runArray.listeners.add(new SheetListener(this));
    }
}
