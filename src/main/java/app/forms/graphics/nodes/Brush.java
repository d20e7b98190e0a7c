/*
 * Groups a stroke thickness, a texture outline, a tag and two Header colors for one brush entry.
 * Each value is stored as given through its setter.
 */
package app.forms.graphics.nodes;

import lib.imaging.vector.core.model.Header;
import lib.imaging.vector.core.model.Outline;
import lib.imaging.vector.core.model.Params;

public class Brush extends IntHolder
{
    private short thickness;
    private Outline texture;
    private Params tag;
    private Header color;
    private Header secondaryColor;

    public final Header getColor()
    {
        return color;
    }

    public final Params getTag()
    {
        return tag;
    }

    public final Outline getTexture()
    {
        return texture;
    }

    public final void setColor(Header _color)
    {
        color = _color;
    }

    public final void setTexture(Outline _texture)
    {
        texture = _texture;
    }

    public final void setSecondaryColor(Header _secondaryColor)
    {
        secondaryColor = _secondaryColor;
    }

    public final Header getSecondaryColor()
    {
        return secondaryColor;
    }

    public final void setThickness(short _thickness)
    {
        thickness = _thickness;
    }

    /**
     * Release drops only the texture and tag references. The color, secondary color and thickness
     * stay set, so their getters still return them after release.
     */
    @Override
    protected final void onRelease()
    {
        texture = null;
        tag = null;
    }

    public final void setTag(Params _tag)
    {
        tag = _tag;
    }

    public final short getThickness()
    {
        return thickness;
    }
}
