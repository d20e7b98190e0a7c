/*
 * BaseNode2 subtype whose only constructor passes a fixed integer to the superclass.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class IconNode extends BaseNode2 {
    public IconNode() {
        super(65);
    }
}
