/*
 * Node grouping a Vector, a Box and a FloatSectionBase, each stored by reference and returned
 * unchanged. Each is null until its setter runs, and no setter checks its argument.
 */
package app.forms.internal.psd.model;

import app.forms.imaging.drawing.Box;

public final class Binding extends PsdNode {
    private Vector vector;
    private Box box;
    private FloatSectionBase section;

    public final void setVector(Vector vector) {
        this.vector = vector;
    }

    public final void setBox(Box box) {
        this.box = box;
    }

    public final void setSection(FloatSectionBase section) {
        this.section = section;
    }

    public final FloatSectionBase getSection() {
        return section;
    }

    public final Vector getVector() {
        return vector;
    }

    public final Box getBox() {
        return box;
    }
}
