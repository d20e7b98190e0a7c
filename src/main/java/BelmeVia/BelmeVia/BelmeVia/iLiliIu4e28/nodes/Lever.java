/*
 * A node type with no fields, whose only constructor hands BaseNode2 the constant 68.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Lever extends BaseNode2 {

    public Lever() {
        super(68);
    }

}
