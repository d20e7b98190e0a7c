/*
 * Abstract Frame2 base that forwards a type code or source frame upward.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class BaseStyle extends Frame2
{
    protected BaseStyle(int type)
    {
        super(type);
    }

    protected BaseStyle(Frame2 source)
    {
        super(source);
    }
}
