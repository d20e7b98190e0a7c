/*
 * Mutable holder for four edge coordinates plus spacing and margin, extending MatcherHandler and
 * marked with ArithmeticDecoder. Setters store values as given, so nothing enforces left <= right
 * or top <= bottom, and toString delegates to ObjectDescriber.
 */
package app.forms.core.media.model;

import app.forms.core.internal.common.helpers.ObjectDescriber;

public class Bounds extends app.forms.engine.handlers.MatcherHandler implements ArithmeticDecoder {
    private float left;

    private float top;

    private float right;

    private float bottom;

    /**
     * Spacing and margin are stored apart from the edges; no accessor here combines them with
     * left, top, right or bottom.
     */
    private float spacing;

    private float margin;

    public final float getLeft() {
        return left;
    }

    public final void setLeft(float value) {
        left = value;
    }

    public final float getTop() {
        return top;
    }

    public final void setTop(float value) {
        top = value;
    }

    public final float getRight() {
        return right;
    }

    public final void setRight(float value) {
        right = value;
    }

    public final float getBottom() {
        return bottom;
    }

    public final void setBottom(float value) {
        bottom = value;
    }

    public final float getSpacing() {
        return spacing;
    }

    public final void setSpacing(float value) {
        spacing = value;
    }

    public final float getMargin() {
        return margin;
    }

    public final void setMargin(float value) {
        margin = value;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
