/*
 * Abstract Frame2 base that only forwards a key or an existing Frame2 to Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class ExtNode extends Frame2
{
    protected ExtNode(int key)
    {
        super(key);
    }

    protected ExtNode(Frame2 register)
    {
        super(register);
    }
}
