/*
 * Mutable pair of an ActionHost target and an integer index, which reads 0 until setIndex is
 * called.
 */
package app.animation;

import widget.layout.ActionHost;

public class ElementState {

    private ActionHost target;
    private int index;

    public void setTarget(ActionHost target) {
        this.target = target;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
