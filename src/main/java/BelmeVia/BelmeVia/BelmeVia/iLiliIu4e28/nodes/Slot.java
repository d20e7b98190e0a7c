/*
 * A SizedFrame node holding one FrameHeader item, which stays null until setItem is called; it is
 * built only from an existing Frame2 node.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.FrameHeader;

public final class Slot extends SizedFrame {

    private FrameHeader item;

    public Slot(Frame2 node) {
        super(node);
    }

    public final void setItem(FrameHeader val) {
        this.item = val;
    }

    public final FrameHeader getItem() {
        return this.item;
    }

}
