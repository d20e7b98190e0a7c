/*
 * Group node holding a type name, a Rect2 region and an array of children. The region passes
 * through copy() on both set and get, while the name and the array are kept as given.
 */
package app.forms.layout.component;

import app.forms.imaging.drawing.Rect2;

/**
 * 带有类型名称、区域与子节点数组的节点。<p>
 */
public class TypedGroup extends ComponentBase
{
    private Rect2 kind;
    private String type;
    private ComponentBase[] childArray;

    public final void setKind(Rect2 kind)
    {
        this.kind = kind.copy();
    }

    /**
     * kind starts null, so this throws NullPointerException until setKind has run.
     */
    public final Rect2 getKind()
    {
        return this.kind.copy();
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final String getType()
    {
        return this.type;
    }

    public final ComponentBase[] getChildArray()
    {
        return this.childArray;
    }

    public final void setChildren(ComponentBase[] children)
    {
        this.childArray = children;
    }

    protected TypedGroup()
    {
        super(null);
    }

}
