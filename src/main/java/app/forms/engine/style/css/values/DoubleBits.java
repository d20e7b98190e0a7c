package app.forms.engine.style.css.values;

/**
 * A CSS selector as the selector parser builds it. Its kind tells the shape: 0 a selector with a
 * condition, 1 any element ("*" or nothing written), 4 an element name, 9 a pseudo-element,
 * 10 descendant, 11 child, 12 adjacent sibling, 13 general sibling, 14 a selector followed by a
 * pseudo-element. Its text is the selector written back as CSS.
 */
public abstract class DoubleBits implements PropertyValue {
    /**
     * Null until setParent is called.
     */
    private Object parent;

    public abstract int getKind();

    public abstract String getText();

    /**
     * The rule whose selector list holds this selector.
     */
    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        // A selector prints as its CSS text.
        return getText();
    }
}
