/*
 * Stores width, height and depth as independent ints plus an array of Point2 items. Nothing ties
 * the array length to the three dimensions, and the array is kept and handed back as the same
 * reference, so edits a caller makes to it change the grid.
 */
package app.forms.core.records;

public final class Grid extends app.forms.imaging.emf.Prototype {
    private int width;
    private int depth;
    private int height;
    private app.forms.imaging.drawing.Point2[] items;

    public final int getWidth() {
        return width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setItems(app.forms.imaging.drawing.Point2[] items) {
        this.items = items;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final app.forms.imaging.drawing.Point2[] getItems() {
        return items;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
