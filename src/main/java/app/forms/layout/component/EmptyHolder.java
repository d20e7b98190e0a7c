/*
 * StyledView subtype with no fields, always constructed with a null parent.
 */
package app.forms.layout.component;

/**
 * 不承载数据的节点类型。<p>
 */
public class EmptyHolder extends StyledView
{

    protected EmptyHolder()
    {
        super(null);
    }
}
