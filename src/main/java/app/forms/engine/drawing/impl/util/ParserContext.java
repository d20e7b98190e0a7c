package app.forms.engine.drawing.impl.util;

import app.forms.common.runtime.interop.system.core.DateTime;

/**
 * Holds string fields and three DateTime values, each starting as its own copy of
 * DateTime.MinValue.
 */
public class ParserContext {
    private String name;
    private String value;
    private String kind;
    private String type;
    private String label;
    private String text;
    private DateTime indices;
    private DateTime offsets;
    private DateTime slots;

    public ParserContext() {
        // Copies keep the three fields independent of DateTime.MinValue and of each other, so
        // later changes to one leave the rest untouched.
        this.indices = DateTime.MinValue.copy();
        this.offsets = DateTime.MinValue.copy();
        this.slots = DateTime.MinValue.copy();
    }

    public DateTime getOffsets() {
        return this.offsets;
    }

    public String getValue() {
        return this.value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return this.text;
    }

    public String getKind() {
        return this.kind;
    }

    public DateTime getSlots() {
        return this.slots;
    }

    public String getLabel() {
        return this.label;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return this.type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Copies source into the offsets instance instead of replacing the reference, so callers
     * holding getOffsets() see the new value.
     */
    public void applyTo(DateTime source) {
        source.copyTo(this.offsets);
    }

    public String getName() {
        return this.name;
    }
}
