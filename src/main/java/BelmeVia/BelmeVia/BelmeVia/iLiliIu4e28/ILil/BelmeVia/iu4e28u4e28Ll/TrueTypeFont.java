package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28Liu4e28i.ModelList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28Liu4e28i.PropertyModel;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Wraps the "RunArray" list as typed models and listens to it, so edits of any run reach this
 * model's listeners.
 */
public class TrueTypeFont extends PropertyModel {
    private ModelList<TextLinesSettings> runArray;

    public TrueTypeFont(ObjectMap<String, Object> info) {
        super(info);
        // The list is read from the map passed to the superclass, so the key must be present in
        // that map.
        this.runArray = new ModelList<TextLinesSettings>(TextLinesSettings.class,
                this.getProperty(ResizableList.class, "RunArray"));
        this.bindListener();
    }

    private void bindListener() {
        this.runArray.listeners.addListener(new SheetListener(this));
    }
}
