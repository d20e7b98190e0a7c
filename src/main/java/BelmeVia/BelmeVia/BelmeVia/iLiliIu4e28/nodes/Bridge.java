/*
 * Wraps an existing Frame2 node as a SizedFrame node that adds no state of its own.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Bridge extends SizedFrame {

    public Bridge(Frame2 node) {
        super(node);
    }

}
