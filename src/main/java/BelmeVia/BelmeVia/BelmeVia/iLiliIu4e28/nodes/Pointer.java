/*
 * A SizedFrame node that keeps one Point2 target, created by both constructors, and passes that
 * target to the argument's copyTo in applyTo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;

public final class Pointer extends SizedFrame {

    private Point2 target;

    public Pointer() {
        super(10);
        this.target = new Point2();
    }

    public Pointer(Frame2 node) {
        super(node);
        this.target = new Point2();
    }

    /**
     * The target reference is never replaced, so a Point2 from getTarget stays current.
     */
    public final void applyTo(Point2 val) {
        val.copyTo(this.target);
    }

    public final Point2 getTarget() {
        return this.target;
    }

}
