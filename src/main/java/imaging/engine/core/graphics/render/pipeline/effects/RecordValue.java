package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;

/**
 * Paints within the stored rectangle using two float parameters.
 */
public class RecordValue extends ContainerValue {
    /**
     * Width and height are passed unchanged to drawImageAt; no range check is applied here.
     */
    private float width;
    private float height;
    /**
     * The returned reference from copy() aliases this field, so external edits affect painting.
     */
    private FloatRectangle value = new FloatRectangle();

    /**
     * Returns the stored rectangle.
     *
     * @return shared rectangle instance
     */
    public FloatRectangle copy() {
        return this.value;
    }

    /**
     * Sets the width value.
     *
     * @param width width value
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Returns the height value.
     *
     * @return height value
     */
    public float getHeight() {
        return this.height;
    }

    /**
     * Sets the height value.
     *
     * @param height height value
     */
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Returns the width value.
     *
     * @return width value
     */
    public float getWidth() {
        return this.width;
    }

    /**
     * Copies the given rectangle into the stored one.
     *
     * @param out source rectangle
     */
    public void copyValueInto(FloatRectangle out) {
        // Data flows from the argument into the stored rectangle, not the other way.
        out.copyTo(this.value);
    }

    @Override
    protected final void paintWith(RenderContext context, DashedStroke stroke) {
        FloatRectangle value = this.value;
        // Both floats are read at paint time, so setters called before painting take effect.
        context.drawImageAt(stroke, StyleConverter.convertFill(value), this.width, this.height);
    }
}
