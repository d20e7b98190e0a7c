/*
 * Shape node whose base transform is built from an origin, a unit and a pair of scale factors.
 * reset restores unitScale 1 and mode 2 and runs from the constructor after the superclass setup.
 * setScaledTransform replaces the base transform with a translation followed by the unit factor
 * and the caller's scale.
 */
package app.forms.core.engine.common.model;

import app.forms.engine.drawing.impl.util.NumberUtil;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;

public final class PageSetup extends ShapeNode {

    public PageSetup(ShapeNode.Listener listener) {
        super(listener);
        reset();
    }

    private int mode;
    private float unitScale;

    @Override
    protected final void reset() {
        super.reset();

        unitScale = 1;

        mode = 2;
    }

    @Override
    protected final AffineMatrix createBaseTransform() {
        return new AffineMatrix();
    }

    public final void setScaledTransform(int unit, float ax, float ay, float sx, float sy) {

        // Units 1 and 2, and any value without a case, keep a factor of 1; unit 0 throws
        // ArgumentOutOfRangeException.
        float scale = 1;
        switch (unit) {
        case 0:
            throw new ArgumentOutOfRangeException();
        case 3:
            scale = 0.35277778f;
            break;
        case 4:
            scale = 25.4f;
            break;
        case 5:
            scale = 0.08466667f;
            break;
        case 6:
            scale = (float) NumberUtil.toMillimeters(1.0);
            break;
        }

        var transform = new AffineMatrix();
        transform.setTranslate(ax, ay);
        // The unit scale and then the caller's sx and sy are composed after the translation, so
        // both scale a point before it is moved by ax and ay.
        transform.scale(scale, scale, 0);
        transform.scale(sx, sy, 0);

        setBaseTransform(transform);
    }
}
