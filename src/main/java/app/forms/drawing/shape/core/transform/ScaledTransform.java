/*
 * Takes the margin box computed by the PointOffset superclass and multiplies its horizontal edges
 * by scaleX and its vertical edges by scaleY. The same factors apply to both forward and inverse.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;

public class ScaledTransform extends PointOffset {

    private float scaleX;
    private float scaleY;

    public ScaledTransform(float baseX, float baseY, float radius, float scaleX, float scaleY) {
        super(baseX, baseY, radius);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Edits the box in place; for example, scaleX 2 and scaleY 0.5 turn left 3 and top 4 into 6
     * and 2.
     */
    private void applyScale(MarginBox box) {
        box.left *= scaleX;
        box.top *= scaleY;
        box.right *= scaleX;
        box.bottom *= scaleY;
    }

    @Override
    public MarginBox forward(float deltaX, float deltaY) {
        MarginBox box = super.forward(deltaX, deltaY);
        applyScale(box);
        return box;
    }

    @Override
    public MarginBox inverse(float deltaX, float deltaY) {
        MarginBox box = super.inverse(deltaX, deltaY);
        applyScale(box);
        return box;
    }

}
