package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.core.psd.text.engine.settings.StyleSheetDataSettings;

import app.forms.core.codec.internal.binding.PropertyModel;

public class DictInitializer extends PropertyModel {
    private StyleSheetDataSettings styleSheetData;

    /**
     * The style sheet data is built with false, stored as "StyleSheet" and watched, so its edits
     * mark this model as changed.
     */
    public DictInitializer() {
        this.styleSheetData = new StyleSheetDataSettings(false);
        this.setProperty("StyleSheet", this.styleSheetData.getProperties());
        this.bindListener();
    }

    private void bindListener() {
        this.styleSheetData.listeners.add(new Encoding(this));
    }
}
