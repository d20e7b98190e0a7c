/*
 * A node type with no fields, whose only constructor hands BaseNode2 the constant 60.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Crate extends BaseNode2 {

    public Crate() {
        super(60);
    }

}
