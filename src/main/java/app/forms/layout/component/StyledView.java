package app.forms.layout.component;

import app.forms.engine.styles.TextStyle;
import app.forms.imaging.composite.TreeNode;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * A component node that carries a drawing style (its layout: text and line settings, markers,
 * bounds) and the rectangle of its frame.
 */
public class StyledView extends ComponentBase
{
    /**
     * The drawing style, set through applyStyle and read through getLayout.
     */
    private TextStyle layout;
    /**
     * The frame rectangle; getStyle and setStyle read and write this field, not the drawing style.
     */
    private FloatRectangle style;

    public StyledView(TreeNode parent)
    {
        super(parent);
    }

    /** The drawing style, or null before one is applied. */
    public final TextStyle getLayout()
    {
        return this.layout;
    }

    /** Takes the given style as this node's drawing style (kept by reference). */
    public final void applyStyle(TextStyle layout)
    {
        this.layout = layout;
    }

    /** The frame rectangle, or null before one is set. */
    public final FloatRectangle getStyle()
    {
        return this.style;
    }

    /**
     * Keeps the rectangle by reference; null clears it.
     */
    public final void setStyle(FloatRectangle style)
    {
        this.style = style;
    }
}
