/*
 * Abstract Frame2 subtype that only forwards an integer or a Frame2 to its superclass.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public abstract class BaseNode extends Frame2 {
    protected BaseNode(int i) {
        super(i);
    }

    protected BaseNode(Frame2 base) {
        super(base);
    }
}
