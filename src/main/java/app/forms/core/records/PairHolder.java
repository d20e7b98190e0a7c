/*
 * Extends RefWrapper with two Point2 values, front and back, which are duplicated on every get and
 * set so no caller shares the stored points. Because duplicate is called on the argument before
 * assignment, passing null throws NullPointerException, and the fields stay non-null from the
 * constructor onward.
 */
package app.forms.core.records;

public class PairHolder extends RefWrapper {
    private app.forms.imaging.drawing.Point2 front;
    private app.forms.imaging.drawing.Point2 back;

    public PairHolder() {
        front = new app.forms.imaging.drawing.Point2();
        back = new app.forms.imaging.drawing.Point2();
    }

    public final void setFront(app.forms.imaging.drawing.Point2 front) {
        this.front = front.duplicate();
    }

    public final app.forms.imaging.drawing.Point2 getFront() {
        return front.duplicate();
    }

    public final app.forms.imaging.drawing.Point2 getBack() {
        return back.duplicate();
    }

    public final void setBack(app.forms.imaging.drawing.Point2 back) {
        this.back = back.duplicate();
    }
}
