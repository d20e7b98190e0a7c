package app.forms.core.psd.text.engine.settings;

import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

/**
 * The "ParagraphSheet" entry of a paragraph run in the text engine data: the default paragraph
 * style sheet (index 0) and the paragraph "Properties" under the keys the engine data reader
 * reads (Justification, indents, spacing, hyphenation, leading, composer). The flag constructor
 * starts from the text engine's defaults; Korean text is not hyphenated.
 */
public class ParagraphSheet extends PropertyModel {
    public ParagraphSheet(boolean isKorean) {
        super();
        ObjectMap<String, Object> properties = new ObjectMap<String, Object>();
        properties.addItem("Justification", 0);
        properties.addItem("FirstLineIndent", 0.0);
        properties.addItem("StartIndent", 0.0);
        properties.addItem("EndIndent", 0.0);
        properties.addItem("SpaceBefore", 0.0);
        properties.addItem("SpaceAfter", 0.0);
        // Hyphenation is on for all text but Korean.
        properties.addItem("AutoHyphenate", !isKorean);
        properties.addItem("HyphenatedWordSize", 6);
        properties.addItem("PreHyphen", 2);
        properties.addItem("PostHyphen", 2);
        properties.addItem("ConsecutiveHyphens", 8);
        properties.addItem("Zone", 36.0);
        // Each spacing is a minimum, desired and maximum triple: word spacing may range from 0.8
        // to 1.33 around a desired 1.0, while letter spacing stays fixed at 0.
        properties.addItem("WordSpacing", spacing(0.8, 1.0, 1.33));
        properties.addItem("LetterSpacing", spacing(0.0, 0.0, 0.0));
        properties.addItem("GlyphSpacing", spacing(1.0, 1.0, 1.0));
        // Unlike the character AutoLeading flag, this entry is a number, 1.2.
        properties.addItem("AutoLeading", 1.2);
        properties.addItem("LeadingType", 0);
        properties.addItem("Hanging", false);
        properties.addItem("Burasagari", false);
        properties.addItem("KinsokuOrder", 0);
        properties.addItem("EveryLineComposer", false);
        // The paragraph takes its defaults from style sheet 0.
        this.setProperty("DefaultStyleSheet", 0);
        // Properties is a new map for each instance, so no two paragraph sheets share it.
        this.setProperty("Properties", properties);
    }

    /**
     * The stored map is used as given; none of the defaults of the flag constructor are set.
     */
    public ParagraphSheet(ObjectMap<String, Object> properties) {
        super(properties);
    }

    /**
     * A spacing triple: minimum, desired and maximum.
     */
    private static ResizableList<Double> spacing(double minimum, double desired, double maximum) {
        ResizableList<Double> values = new ResizableList<Double>();
        values.addItem(minimum);
        values.addItem(desired);
        values.addItem(maximum);
        return values;
    }
}
