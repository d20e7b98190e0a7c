/*
 * Final BaseNode2 subtype whose one constructor passes a Frame2 to the superclass.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class ButtonNode extends BaseNode2 {
    public ButtonNode(Frame2 base) {
        super(base);
    }
}
