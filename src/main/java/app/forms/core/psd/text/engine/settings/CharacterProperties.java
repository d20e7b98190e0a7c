package app.forms.core.psd.text.engine.settings;

import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

/**
 * The "StyleSheetData" entry of a style sheet in the text engine data: the character properties
 * of a run, under the keys the engine data reader reads (Font, FontSize, Leading, Tracking,
 * FillColor...). The flag constructor starts from the text engine's defaults: font 0 at 12 pt,
 * automatic leading and kerning, no faux styles, black fill; Korean text is set without pair
 * kerning, its full-width Hangul glyphs keeping their own advances.
 */
public class CharacterProperties extends PropertyModel {
    public CharacterProperties(boolean isKorean) {
        super();
        this.setProperty("Font", 0);
        this.setProperty("FontSize", 12.0);
        this.setProperty("FauxBold", false);
        this.setProperty("FauxItalic", false);
        this.setProperty("AutoLeading", true);
        this.setProperty("Leading", 0.0);
        this.setProperty("Tracking", 0);
        this.setProperty("BaselineShift", 0.0);
        // Pair kerning is on for all text but Korean.
        this.setProperty("AutoKerning", !isKorean);
        this.setProperty("Kerning", 0);
        this.setProperty("FontCaps", 0);
        this.setProperty("FontBaseline", 0);
        this.setProperty("Underline", false);
        this.setProperty("Strikethrough", false);
        this.setProperty("NoBreak", false);
        this.setProperty("HindiNumbers", false);
        // fillColor builds a new map on each call, so no two instances share a fill colour.
        this.setProperty("FillColor", fillColor());
    }

    /**
     * The stored map is used as given; none of the defaults of the flag constructor are set.
     */
    public CharacterProperties(ObjectMap<String, Object> properties) {
        super(properties);
    }

    /**
     * Colour type 1 with its ARGB values [1, 0, 0, 0]: opaque black.
     */
    private static ObjectMap<String, Object> fillColor() {
        ResizableList<Double> values = new ResizableList<Double>();
        // The first value is the alpha, 1.0 for opaque; red, green and blue follow at 0.
        values.addItem(1.0);
        values.addItem(0.0);
        values.addItem(0.0);
        values.addItem(0.0);
        ObjectMap<String, Object> color = new ObjectMap<String, Object>();
        color.addItem("Type", 1);
        color.addItem("Values", values);
        return color;
    }
}
