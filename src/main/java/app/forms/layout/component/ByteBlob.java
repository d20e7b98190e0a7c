/*
 * Keeps a name and a raw byte array on a component node, storing both exactly as given with no
 * copying or checks.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.composite.TreeNode;

/**
 * 带有名称的二进制数据块节点。<p>
 */
public class ByteBlob extends ComponentBase
{

    private String name;
    private byte[] data;

    /**
     * @param parent 未被使用，父节点总是传入 null。
     */
    public ByteBlob(TreeNode parent)
    {
        super(null);
        @SuppressWarnings("unused")
        FloatRectangle bounding = new FloatRectangle();
    }

    public final String getName()
    {
        return this.name;
    }

    /**
     * The caller's array itself is kept, so later writes to it show through getData, and null is
     * accepted and returned as null.
     */
    public final void setData(byte[] data)
    {
        this.data = data;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final byte[] getData()
    {
        return this.data;
    }
}
