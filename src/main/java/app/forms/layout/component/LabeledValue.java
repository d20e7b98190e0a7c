/*
 * Component holding a key, a label and a float weight, each stored and returned as given through
 * independent accessors.
 */
package app.forms.layout.component;

/**
 * 带有键与标签的浮点数值节点。<p>
 */
public class LabeledValue extends ComponentBase
{
    private String  key;
    private String label;
    /**
     * Starts at 0.0f until setWeight is called, and no range is enforced.
     */
    private float weight;

    public final String getLabel()
    {
        return this.label;
    }
    public final void setKey(String key)
    {
        this.key = key;
    }
    public final void setLabel(String label)
    {
        this.label = label;
    }
    /**
     * 取得此节点的键信息
     */
    public final String getKey()
    {
        return this.key;
    }

    public final float getWeight()
    {
        return this.weight;
    }

    public final void setWeight(float weight)
    {
        this.weight = weight;
    }

    /**
     * Protected, so only subclasses or classes in this package can create it, always with a null
     * parent.
     */
    protected LabeledValue()
    {
        super(null);
    }
}
