/*
 * Holds a width, a height and a count, each read and written through its own accessor with no
 * validation. Unlike the other StyledView subtypes here, it passes the caller's parent on instead
 * of null.
 */
package app.forms.layout.component;

import app.forms.imaging.composite.TreeNode;

/**
 * 带有尺寸与数量的节点。<p>
 */
public class SizedValue extends StyledView
{
    /** 宽度。 */
    private float width;
    /** 高度。 */
    private float height;
    /** 数量。 */
    private int count;

    public final float getHeight()
    {
        return this.height;
    }

    /**
     * Any int is kept as given, including zero or a negative value.
     */
    public final void setCount(int num)
    {
        this.count = num;
    }

    public final float getWidth()
    {
        return this.width;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setHeight(float height)
    {
        this.height = height;
    }

    public final void setWidth(float width)
    {
        this.width = width;
    }

    /**
     * @param parent 父节点
     */
    public SizedValue(TreeNode parent)
    {
        super(parent);
    }
}
