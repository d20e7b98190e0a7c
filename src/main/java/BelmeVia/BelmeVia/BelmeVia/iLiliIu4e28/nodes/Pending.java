package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class Pending extends Frame2
{
    /**
     * Always passes 14 up, whatever key is given.
     */
    public Pending(int key)
    {
        super(14); // the key argument is ignored
    }

    public Pending(Frame2 register)
    {
        super(register);
    }
}
