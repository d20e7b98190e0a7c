/*
 * Abstract Frame2 base that only forwards a key or an existing Frame2 upward.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class BaseNode2 extends Frame2
{
    protected BaseNode2(int key)
    {
        super(key);
    }

    protected BaseNode2(Frame2 register)
    {
        super(register);
    }
}
