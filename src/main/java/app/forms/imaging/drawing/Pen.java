/*
 * Holds stroke settings as plain fields with paired getters and setters, plus an owner set at
 * construction and a scale that can be changed later. Most setters store the value unchecked; the
 * fill-style and dash-pattern setters reject null, and the dash-pattern setter also rejects an
 * empty array. The owner is only read back or classified into a small integer code by its class.
 */
package app.forms.imaging.drawing;

import app.forms.graphics.brushes.AbstractLinearGradient;
import app.forms.graphics.brushes.ColorStopSet;
import app.forms.graphics.brushes.ImagePaint;
import app.forms.graphics.brushes.MultiPointGradient;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class Pen extends ColorMarker
{
    public Pen(ZoomLevel owner)
    {
        // Defaults the scale to 1.
        this(owner, 1f);
    }
    public Pen(ZoomLevel owner, float scale)
    {
        super();
        this.owner = owner;
        this.scale = scale;
    }

    private int startCap;
    private int endCap;
    private int lineJoin;
    private int miterLimit;
    private float width;
    private int lineMode;
    private PathSegment dashType;
    /**
     * Miter length starts at 10, while width and the int settings start at 0 until set.
     */
    private float miterLength = 10f;
    private Box fillStyle = new Box();
    private int fillRule;
    /**
     * Stays null until setDashPattern succeeds, so getDashPattern can return null; defaultDash
     * instead starts as the one-element pattern {1}.
     */
    private float[] dashPattern = null;
    private float[] defaultDash = new float[] { 1f };
    private ZoomLevel owner;
    private float scale;
    private PathSegment endType;

    public final void setWidth(float value)
    {
        width = value;
    }

    public final void setFillRule(int value)
    {
        fillRule = value;
    }

    public final int getLineJoin()
    {
        return lineJoin;
    }

    public final int getFillRule()
    {
        return fillRule;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it change this pen's pattern.
     */
    public final float[] getDashPattern()
    {
        return dashPattern;
    }

    public final int getMiterLimit()
    {
        return miterLimit;
    }

    public final PathSegment getEndType()
    {
        return endType;
    }

    public final float getMiterLength()
    {
        return miterLength;
    }

    public final int getLineMode()
    {
        return lineMode;
    }

    public final void setEndType(PathSegment value)
    {
        endType = value;
    }

    public final void setScale(float value)
    {
        scale = value;
    }

    public final void setStartCap(int value)
    {
        startCap = value;
    }

    public final PathSegment getDashType()
    {
        return dashType;
    }

    /**
     * Checks run in this order and the first match wins; an owner of none of the four classes
     * gives 0. For example, a ColorStopSet owner yields 1 even if it is also one of the later
     * classes.
     */
    public final int getOwnerKind()
    {
        if (Conversions.isInstanceOf(owner, ColorStopSet.class))
        {
            return 1;
        }
        if (Conversions.isInstanceOf(owner, AbstractLinearGradient.class))
        {
            return 4;
        }
        if (Conversions.isInstanceOf(owner, MultiPointGradient.class))
        {
            return 3;
        }
        if (Conversions.isInstanceOf(owner, ImagePaint.class))
        {
            return 2;
        }
        return 0;
    }

    public final float[] getDefaultDash()
    {
        return defaultDash;
    }

    public final float getWidth()
    {
        return width;
    }

    public final void setLineMode(int value)
    {
        lineMode = value;
    }

    /**
     * Unlike setDashPattern, this setter accepts null or an empty array.
     */
    public final void setDefaultDash(float[] value)
    {
        defaultDash = value;
    }

    public final void setFillStyle(Box value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        fillStyle = value;
    }

    public final float getScale()
    {
        return scale;
    }

    public final Box getFillStyle()
    {
        return fillStyle;
    }

    public final void setMiterLength(float value)
    {
        miterLength = value;
    }

    public final void setDashType(PathSegment value)
    {
        dashType = value;
    }

    /**
     * A pattern such as {3, 1} is kept by reference; null throws ArgumentNullException and a
     * zero-length array throws ArgumentException before anything changes.
     */
    public final void setDashPattern(float[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        if (value.length == 0)
        {
            throw new ArgumentException("The dash pattern value should not be empty.");
        }
        dashPattern = value;
    }

    public final ZoomLevel getOwner()
    {
        return owner;
    }

    public final int getStartCap()
    {
        return startCap;
    }

    public final int getEndCap()
    {
        return endCap;
    }

    public final void setEndCap(int value)
    {
        endCap = value;
    }

    public final void setMiterLimit(int value)
    {
        miterLimit = value;
    }

    public final void setLineJoin(int value)
    {
        lineJoin = value;
    }
}
