package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.Texture;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Rect2;

public final class Geometry extends BaseGeometry
{
    /**
     * The matrix is never null; setMatrix copies into this instance, so getMatrix exposes the live
     * internal rect.
     */
    private Rect2 matrix = new Rect2();
    /**
     * The border and font are stored by reference and stay null until they are set.
     */
    private Texture border;
    private Box font;

    /**
     * All integer properties default to 0 and are stored without validation.
     */
    private int rotation;
    private int scale;
    private int fontSize;
    private int angle;

    private int padding;
    private int topMargin;
    private int bottomMargin;
    private int leftMargin;
    private int spacing;
    private int lineHeight;

    private int opacity;

    public Geometry(Frame2 source)
    {
        super(source);
    }

    public final void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    public final void setBorder(Texture border)
    {
        this.border = border;
    }

    public final int getAngle()
    {
        return this.angle;
    }

    public final int getScale()
    {
        return this.scale;
    }

    public final Rect2 getMatrix()
    {
        return this.matrix;
    }

    public final int getLeftMargin()
    {
        return this.leftMargin;
    }

    public final void setBottomMargin(int value)
    {
        this.bottomMargin = value;
    }

    public final void setLineHeight(int value)
    {
        this.lineHeight = value;
    }

    public final int getLineHeight()
    {
        return this.lineHeight;
    }

    public final int getBottomMargin()
    {
        return this.bottomMargin;
    }

    public final int getPadding()
    {
        return this.padding;
    }

    public final int getFontSize()
    {
        return this.fontSize;
    }

    public final void setRotation(int value)
    {
        this.rotation = value;
    }

    public final int getTopMargin()
    {
        return this.topMargin;
    }

    public final int getSpacing()
    {
        return this.spacing;
    }

    public final int getRotation()
    {
        return this.rotation;
    }

    public final void setScale(int scale)
    {
        this.scale = scale;
    }

    public final Box getFont()
    {
        return this.font;
    }

    public final void setFont(Box font)
    {
        this.font = font;
    }

    public final void setOpacity(int opacity)
    {
        this.opacity = opacity;
    }

    public final Texture getBorder()
    {
        return this.border;
    }

    public final void setMatrix(Rect2 matrix)
    {
        // Copies the values into the existing rect; a null argument throws before any change is
        // made.
        matrix.copyTo(this.matrix);
    }

    public final int getOpacity()
    {
        return this.opacity;
    }

    public final void setLeftMargin(int value)
    {
        this.leftMargin = value;
    }

    public final void setAngle(int angle)
    {
        this.angle = angle;
    }

    public final void setSpacing(int value)
    {
        this.spacing = value;
    }

    public final void setTopMargin(int value)
    {
        this.topMargin = value;
    }

    public final void setPadding(int value)
    {
        this.padding = value;
    }
}
