/*
 * A composite node carrying a two-float size and an integer mode; each visit is bracketed by
 * visitRotator and visitLineBreak around its children.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.imaging.core.Annotation2;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.impl.util.NumberUtil;

@Annotation2
public class Rotator extends CompositeNode
{
    private FloatSize position;
    private int mode;
    private boolean final2;

    public Rotator(final float n, final float n2) {
        this(new FloatSize(n, n2), 0);
    }

    /**
     * The size is written into the node's own FloatSize, which getPosition returns and setPosition
     * overwrites.
     */
    public Rotator(final FloatSize floatSize, final int mode) {
        this.position = FloatSize.EMPTY.copy();
        this.mode = 0;
        this.final2 = false;
        floatSize.copyTo(this.position);
        this.mode = mode;
    }

    /**
     * X and Y come from the size's width and height, rounded through NumberUtil.
     */
    public int getDegreesX() {
        return NumberUtil.round(this.getX());
    }

    @Override
    public void accept(final VisitorAdapter visitor) {
        // visitLineBreak still runs when a child throws TextLabel, which is then rethrown; other
        // exceptions skip it.
        if (this.isVisible()) {
            visitor.visitRotator(this);
            try {
                super.accept(visitor);
            }
            catch (TextLabel TextLabel) {
                visitor.visitLineBreak(this);
                throw TextLabel;
            }
            visitor.visitLineBreak(this);
        }
    }

    public float getX() {
        return this.position.getWidth();
    }

    public FloatSize getPosition() {
        return this.position;
    }

    public void setPosition(final FloatSize floatSize) {
        floatSize.copyTo(this.position);
    }

    public int getDegreesY() {
        return NumberUtil.round(this.getY());
    }

    public float getY() {
        return this.position.getHeight();
    }

    public int getMode() {
        return this.mode;
    }
}
