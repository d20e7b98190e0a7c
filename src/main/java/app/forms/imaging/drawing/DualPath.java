package app.forms.imaging.drawing;

/**
 * One colour remapping entry of an image paint: a pair of colours (BrushConverter stores the
 * colour to replace as the second and its replacement as the first).
 */
public final class DualPath {
    /**
     * Both start as new colours and the concat setters dereference their argument, so neither
     * field is ever null.
     */
    private Color2 first = new Color2();
    private Color2 second = new Color2();

    /**
     * Returns the stored object itself, so changes to it change this entry.
     */
    public Color2 getFirst() {
        return first;
    }

    /** Sets the first colour to a copy of the given one. */
    public void concatFirst(Color2 color) {
        this.first = color.copy();
    }

    public Color2 getSecond() {
        return second;
    }

    /** Sets the second colour to a copy of the given one. */
    public void concatSecond(Color2 color) {
        this.second = color.copy();
    }
}
