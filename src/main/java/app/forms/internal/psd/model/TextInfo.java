/*
 * Text record pairing a string with a font size, spacing, alignment and four further values, each
 * behind a plain getter and setter with no checks. The flags field holds a Magic reference, as
 * LinkArray and Property do.
 */
package app.forms.internal.psd.model;

public final class TextInfo extends TrackedElement {
    // Version of the font object.
    private Magic flags;
    // Em size.
    private float width;
    // Size unit.
    private int height;
    // Style flags.
    private int depth;
    /**
     * The font size is an int while width is a float; the two are stored apart and never converted
     * into each other.
     */
    private int fontSize;
    private float spacing;
    /**
     * Stored by reference and may be null; no length limit or trimming is applied.
     */
    private String text;
    /**
     * Any int is accepted; no set of allowed alignment values is enforced here.
     */
    private int alignment;

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final String getText() {
        return text;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public final float getSpacing() {
        return spacing;
    }

    public final Magic getFlags() {
        return this.flags;
    }

    public final void setFlags(Magic value) {
        this.flags = value;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float value) {
        this.width = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int value) {
        this.depth = value;
    }
}
