/*
 * Style node with type code 67 that stores one integer level, zero until setLevel assigns it, with
 * no range checks.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class LevelStyle extends BaseStyle
{
    private int level;

    public LevelStyle()
    {
        super(67);
    }

    public LevelStyle(Frame2 source)
    {
        super(source);
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setLevel(int level)
    {
        this.level = level;
    }
}
