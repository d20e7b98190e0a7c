/*
 * Abstract Frame2 base whose int constructor always hands 77 to Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class BaseGeometry extends Frame2
{
    protected BaseGeometry(int i)
    {
        super(77);
    }

    protected BaseGeometry(Frame2 source)
    {
        super(source);
    }
}
