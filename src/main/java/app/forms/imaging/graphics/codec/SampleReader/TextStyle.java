/*
 * Mutable bag of text layout and appearance values: title and label strings, indent, offsets,
 * scale, colour, spacing, weight, style, opacity, level, line height, margin, padding and two long
 * time values. Every field has a setter, while getters exist only for weight, label, padding,
 * opacity, margin, style and title.
 */
package app.forms.imaging.graphics.codec.SampleReader;

public class TextStyle {
    /**
     * Title and label start as null, so getTitle and getLabel return null until their setters run.
     */
    private String title;
    private int indent;
    /**
     * The float fields, opacity included, start at 0.0f and take any value, since no setter checks
     * a range.
     */
    private float offsetX;
    private float scaleX;
    /**
     * The colour is a single int stored as given, with no packing or unpacking done here.
     */
    private int color;
    private float offsetY;
    private float spacing;
    /**
     * timestamp and modified are stored as given; nothing here compares or updates them.
     */
    private long timestamp;
    /**
     * weight and style are shorts, so an int value needs an explicit cast before the setter, and
     * that cast keeps only the low 16 bits, e.g. 70000 becomes 4464.
     */
    private short weight;
    private long modified;
    private float opacity;
    private int level;
    private String label;
    private float lineHeight;
    private float margin;
    private float padding;
    private short style;

    public short getWeight() {
        return this.weight;
    }

    public String getLabel() {
        return this.label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setWeight(short weight) {
        this.weight = weight;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setStyle(short style) {
        this.style = style;
    }

    public float getPadding() {
        return this.padding;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public float getOpacity() {
        return this.opacity;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getMargin() {
        return this.margin;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public short getStyle() {
        return this.style;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public String getTitle() {
        return this.title;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
