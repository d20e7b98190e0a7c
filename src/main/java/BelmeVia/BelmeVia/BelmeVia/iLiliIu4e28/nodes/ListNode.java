/*
 * Adds a BaseSpec array and an int index to IntValueBase.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.model.fields.BaseSpec;

public final class ListNode extends IntValueBase {
    private BaseSpec[] frames;
    private int index;

    public ListNode(Frame2 nodeBase) {
        super(nodeBase);
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    /**
     * Stores the caller's array itself, not a copy; getFrames returns null until set.
     */
    public final void setFrames(BaseSpec[] baseSpecArr) {
        this.frames = baseSpecArr;
    }

    /**
     * Reports the index last given to setIndex as the default value, so both calls share one
     * field; 0 before any setIndex.
     */
    @Override
    public final int getDefaultValue() {
        return this.index;
    }

    public final BaseSpec[] getFrames() {
        return this.frames;
    }
}
