/*
 * Keeps a label string and an array of child components, each stored and returned through plain
 * accessors with no checks.
 */
package app.forms.layout.component;

/**
 * 带有子节点数组与标签的节点。<p>
 */
public class ArrayLabel extends StyledView
{
    /**
     * 内含的节点数组。
     */
    private ComponentBase[] nodes;
    private String label;

    /**
     * Returns the stored array itself, so element changes made through it reach this node.
     */
    public final ComponentBase[] getNodes()
    {
        return this.nodes;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final void setNodes(ComponentBase[] nodes)
    {
        this.nodes = nodes;
    }

    /**
     * Always passes a null parent up to StyledView.
     */
    protected ArrayLabel()
    {
        super(null);
    }
}
