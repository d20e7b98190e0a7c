/*
 * Field record holding two independent accumulator rectangles, each created per instance and never
 * replaced. It also keeps plain int index and step values, and reads isEnabled from inherited flag
 * 14.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.FloatRect;

/**
 * Two accumulator rectangles; drainInto uses the second and applyFirst the first, so swapping
 * calls crosses them.
 */
public class Pair extends BaseField {
    public Pair(Descriptor ref) {
        super(ref);
    }

    /**
     * Returns the live rectangle that applyFirst uses, not a copy, so mutating it changes what
     * later applyFirst calls see.
     */
    public final FloatRect getFirst()
    {
        return first;
    }

    public final boolean isEnabled()
    {
        return hasFlag(14);
    }

    /**
     * Index and step are stored unchecked; neither setter validates its range or affects the
     * rectangles.
     */
    public final void setIndex(int value)
    {
        index = value;
    }

    public final void setStep(int value)
    {
        step = value;
    }

    public final void drainInto(FloatRect target)
    {
        target.copyInto(second);
    }

    public final int getStep()
    {
        return step;
    }

    public final FloatRect getSecond()
    {
        return second;
    }

    public final void applyFirst(FloatRect target)
    {
        target.copyInto(first);
    }

    public final int getIndex()
    {
        return index;
    }

    private int step;
    private int index;
    private FloatRect first = new FloatRect();
    private FloatRect second = new FloatRect();
}
