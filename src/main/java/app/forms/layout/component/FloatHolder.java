/*
 * Holds one float that starts at zero and is read and written as given, with no range checks.
 */
package app.forms.layout.component;

/**
 * 保存单个浮点数值的节点。<p>
 */
public class FloatHolder extends StyledView
{

    private float value;

    /**
     * @return 内部数值成员。
     */
    public final float getValue()
    {
        return value;
    }

    /**
     * @param key 内部数值成员。
     */
    public final void setValue(float key)
    {
        this.value = key;
    }

    /**
     * Always passes a null parent up to StyledView.
     */
    protected FloatHolder()
    {
        super(null);
    }

}
