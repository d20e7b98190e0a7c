/*
 * Holds a single text string that is null until setText is called and is never checked.
 */
package app.forms.layout.component;

/**
 * 保存一段文本的节点。<p>
 */
public class NamedLabel extends StyledView
{
    private String text;

    public final String getText()
    {
        return this.text;
    }

    public final void setText(String text)
    {
        this.text = text;
    }

    protected NamedLabel()
    {
        super(null);
    }
}
