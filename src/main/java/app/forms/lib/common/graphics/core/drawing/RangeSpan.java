/*
 * Holds a level fixed at construction plus a start and end color; both colors pass through
 * null-rejecting setters, so neither getter can return null.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

public class RangeSpan extends Brush {
    private int level;

    private Color2 start;

    private Color2 end;

    /**
     * Both colors are assigned through the setters, so a null start or end throws
     * ArgumentNullException from the constructor.
     */
    public RangeSpan(int level, Color2 start, Color2 end) {
        super(1);
        this.level = level;
        this.setStart(start);
        this.setEnd(end);
    }

    public void setEnd(Color2 value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        end = value;
    }

    public void setStart(Color2 value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        start = value;
    }

    public Color2 getStart() {
        return start;
    }


    public int getLevel() {
        return level;
    }

    public Color2 getEnd() {
        return end;
    }
}
