/*
 * Pairs an int index with a label string; the index starts at zero and the label at null until
 * set, and neither is checked.
 */
package app.forms.layout.component;

/**
 * 带有索引与标签的节点。<p>
 */
public class IndexedLabel extends StyledView
{
    private int index;
    private String label;

    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final String getLabel()
    {
        return this.label;
    }

    protected IndexedLabel()
    {
        super(null);
    }
}
