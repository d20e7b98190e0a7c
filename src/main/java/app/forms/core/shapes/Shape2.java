package app.forms.core.shapes;

import app.forms.imaging.drawing.Color2;
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.AbstractImageOptions;

/**
 * <summary>
 * Class for 2D shape definitions.
 * </summary>
 */
public abstract class Shape2 extends AbstractImageOptions {

    protected Shape2() {


    }

    public Shape2(Shape2 obj) {
        super(obj);
        // The copy skips mode, so a copy starts with mode 0.
        this.miter = obj.miter;
        this.tolerance = obj.tolerance;
        this.closed = obj.closed;
        this.strokeWidth = obj.strokeWidth;
        this.opacity = obj.opacity;
        // The copy shares the source's stroke colour object, so changing one in place
        // changes the other.
        obj.fill.copyTo(this.fill);
        this.stroke = obj.stroke;
        this.count = obj.count;
    }

    private float miter;

    public final float getMiter() {
        return miter;
    }

    private float tolerance;

    public final float getTolerance() {
        return tolerance;
    }

    /**
     * <summary>
     * Whether the path is closed.
     * </summary>
     */
    private boolean closed;


    /**
     * <summary>
     * Gets the stroke width.
     * </summary>
     */
    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(float value) {
        strokeWidth = value;
    }

    private float strokeWidth;

    public final float getOpacity() {
        return opacity;
    }

    private float opacity;

    /**
     * <summary>
     * Sets the opacity of the shape.
     * </summary>
     */
    public final void setOpacity(float value) {
        opacity = value;
    }

    private Color2 fill;

    {
        fill = Color2.fromPresetA();
    }

    /**
     * <summary>
     * Gets the color with which the shape is filled.
     * </summary>
     */
    public final Color2 getFill() {
        return fill;
    }

    public final void setFill(Color2 value) {
        // The value is copied into the existing fill, so the object returned by getFill stays the
        // same. A null value throws.
        value.copyTo(fill);
    }

    /**
     * <summary>
     * Gets or sets the number of shape elements.
     * </summary>
     */
    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    private int count;

    /**
     * <summary>
     * Gets the mode.
     * </summary>
     */
    public final int getMode() {
        return mode;
    }

    private int mode;

    public final void copyTo(Shape2 s) {
        // Copied as floats: an integer Size would drop fractional opacity.
        s.opacity = this.opacity;
        s.strokeWidth = this.strokeWidth;
        s.count = this.count;
        s.mode = this.mode;
        s.setFill(fill);
        s.miter = miter;
        s.tolerance = tolerance;
        s.closed = closed;
        // The stroke colour is copied into the target's own stroke, not shared.
        stroke.copyTo(s.stroke);

    }

    /**
     * <summary>
     * The stroke color.
     * </summary>
     */
    private Color2 stroke;

    {
        stroke = Color2.fromPresetC();
    }

    public final void setSize(Size value) {
        // The height becomes the stroke width and the width the opacity; for example, a size of
        // 0.5 by 2 gives opacity 0.5 and stroke width 2.
        strokeWidth = value.getHeight();
        opacity = value.getWidth();
    }


}
