/*
 * Extends ExtNode with a Point2 array and a Rect2 made per instance; the no-argument constructor
 * passes a fixed integer upward.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class MeshBatch extends ExtNode {
    private Point2[] meshes;
    private Rect2 transform = new Rect2();

    public MeshBatch() {
        super(89);
    }

    public MeshBatch(Frame2 base) {
        super(base);
    }

    /**
     * Returns the node's own Rect2 instance, not a copy.
     */
    public final Rect2 getTransform() {
        return this.transform;
    }

    public final Point2[] getMeshes() {
        return this.meshes;
    }

    public final void setMeshes(Point2[] point2Arr) {
        this.meshes = point2Arr;
    }

    /**
     * Calls copyTo on infoRect with this node's Rect2 as the argument; a null infoRect throws
     * NullPointerException.
     */
    public final void drawTo(Rect2 infoRect) {
        infoRect.copyTo(transform);
    }
}
