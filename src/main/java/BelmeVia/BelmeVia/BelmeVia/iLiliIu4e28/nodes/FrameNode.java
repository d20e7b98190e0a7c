/*
 * Final BaseFrame subtype that only passes a Frame2 to its superclass.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class FrameNode extends BaseFrame {
    public FrameNode(Frame2 base) {
        super(base);
    }
}
