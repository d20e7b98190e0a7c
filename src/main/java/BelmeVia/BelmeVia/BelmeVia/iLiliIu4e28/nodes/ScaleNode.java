/*
 * ExtNode holding an ArrayConfig kind, an integer level, float scale and weight, and its own
 * Rect2; every setter stores its argument as given and every field is zero or null until set,
 * except the Rect2, which exists from construction.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.ArrayConfig;
import app.forms.imaging.drawing.Rect2;

public final class ScaleNode extends ExtNode
{
    private ArrayConfig kind;
    private int level;
    private float scale;
    private float weight;
    private Rect2 children = new Rect2();

    public ScaleNode()
    {
        super(84);
    }

    public ScaleNode(Frame2 data)
    {
        super(data);
    }

    public final float getScale()
    {
        return scale;
    }

    public final void setWeight(float value)
    {
        weight = value;
    }

    public final Rect2 getChildren()
    {
        return children;
    }

    public final void setKind(ArrayConfig value)
    {
        kind = value;
    }

    public final void setScale(float value)
    {
        scale = value;
    }

    public final ArrayConfig getKind()
    {
        return kind;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setLevel(int value)
    {
        level = value;
    }

    /**
     * Passes the owned Rect2 to copyTo on source; getChildren returns that same instance, never
     * source.
     */
    public final void accept(Rect2 source)
    {
        source.copyTo(children);
    }

    public final float getWeight()
    {
        return weight;
    }
}
