/*
 * Models a V-shaped arrow head whose outline is rebuilt as a GlyphPath when width, height or
 * offset changes. The tip sits at the origin, and the arms reach half the width to either side at
 * minus the height. The tail flag selects either a closed outline stored as startPath or an open
 * one stored as endPath. The inherited strokeWidth is kept as height divided by width.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.Disposable2;

public class ScalableShape extends PathStroke implements Copyable, Disposable2 {
    private boolean withTail;
    private float offset;
    private float width;
    private float height;

    /**
     * Sets the inherited defaults (cap 3, opacity 1) and then the given size and tail. It assigns
     * fields directly instead of using the setters, so the ratio and path are computed just once
     * at the end.
     */
    public ScalableShape(float initialWidth,float initialHeight,boolean initialTail){
        reset();
        cap = 3;
        strokeWidth = 1.0f;
        opacity = 1.0f;
        withTail = true;
        offset = 0.0f;
        width = 0.0f;
        height = 0.0f;
        width = initialWidth;
        height = initialHeight;
        withTail = initialTail;
        updateRatio();
        updatePath();

    }

    /**
     * Copies the base stroke settings. Only a ScalableShape source also passes on its size, tail
     * and offset, each through its setter.
     */
    ScalableShape(PathStroke source){
        PathStroke.copyInto(source, this);
        if (source instanceof ScalableShape){
            ScalableShape shape = (ScalableShape) source;
            setWidth(shape.getWidth());
            setHeight(shape.getHeight());
            setTail(shape.disposePaths());
            setOffset(shape.getOffset());
        }
    }

    /**
     * By float division, a width of 0 gives an infinite ratio, or NaN when the height is also 0.
     */
    private void updateRatio( ) {
        this.strokeWidth = height/width;
    }

    /**
     * Worked example with the tail, width 10, height 6 and offset 2: lines run (-5,-6) to (0,0) to
     * (5,-6) to (0,-4), then the path closes. An offset of 0 leaves just the two arms before
     * closing. Each branch replaces only its own path field.
     */
    private void updatePath() {
        float currentWidth = width;
        float currentHeight = height;
        float currentOffset = offset;
        GlyphPath path = new GlyphPath();
        if (withTail) {
            float halfWidth = currentWidth * 0.5f;
            float negatedHeight = -currentHeight;
            path.addLine(-halfWidth, negatedHeight, 0.0f, 0.0f);
            path.addLine(0.0f, 0.0f, halfWidth, negatedHeight);
            if (currentOffset != 0.0f) {
                path.addLine(halfWidth, negatedHeight, 0.0f, negatedHeight + currentOffset);
            }
            path.closeIfNotEmpty();
            this.startPath = path;
        } else {
            float halfWidth = currentWidth * 0.5f;
            float negatedHeight = -currentHeight;
            path.addLine(-halfWidth, negatedHeight, 0.0f, 0.0f);
            path.addLine(0.0f, 0.0f, halfWidth, negatedHeight);
            this.endPath = path;
        }
    }

    /**
     * An unchanged value returns early with no rebuild. A change refreshes the ratio first, then
     * the path.
     */
    public void setHeight(float heightsp) {
        if (heightsp != this.height) {
            this.height = heightsp;
            this.updateRatio();
            this.updatePath();
        }
    }
    public float getHeight(){
        return height;
    }

    /**
     * Same rule as setHeight: only a real change updates the ratio and rebuilds the path.
     */
    public void setWidth(float widthsp) {
        if (widthsp != this.width) {
            this.width = widthsp;
            this.updateRatio();
            this.updatePath();
        }

    }

    public float getOffset() {
        return this.offset;
    }

    /**
     * The offset moves only the tail point, so the ratio is left alone and only the path is
     * rebuilt.
     */
    public void setOffset(float offsetsp) {
        if (offsetsp != this.offset) {
            this.offset = offsetsp;
            this.updatePath();
        }

    }

    /**
     * Sets only the flag. The path picks it up at the next width, height or offset change.
     */
    public void setTail(boolean withTailsp) {
        this.withTail = withTailsp;
    }

    @Override
    public Object copy() {
        // Builds a fresh shape from the size and tail, then copies the base stroke settings onto
        // it and sets the offset field directly.
        ScalableShape result = new ScalableShape(this.width, this.height, this.withTail);
        PathStroke.copyInto(this, result);
        result.offset = this.offset;
        return result;
    }

    /**
     * Returns the tail flag; the copy constructor reads it to carry the flag over.
     */
    public boolean disposePaths(){
        return withTail;
    }

    public float getWidth() {
        return this.width;
    }
}
