/*
 * Extends BaseNode with an int level and an ItemHolder, each a plain stored value; the no-argument
 * form passes a fixed integer upward.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.ItemHolder;

public final class ItemNode extends BaseNode {
    private int level;
    private ItemHolder action;

    public ItemNode() {
        super(38);
    }

    public ItemNode(Frame2 base) {
        super(base);
    }

    /**
     * Stores the reference as given, null included; getAction returns null until set.
     */
    public final void setAction(ItemHolder itemHolder) {
        this.action = itemHolder;
    }

    public final ItemHolder getAction() {
        return this.action;
    }

    public final void setLevel(int i) {
        this.level = i;
    }

    public final int getLevel() {
        return this.level;
    }
}
