/*
 * Short-typed field that forces its type to 16385 and carries a Magic handler, an index, a count
 * and an int mode word.
 */
package app.forms.model.fields;

import app.forms.internal.psd.model.Magic;

public final class EventSpec extends BaseShortField {

    private Magic handler;
    private int index;
    private int mode;
    private int count;

    public EventSpec(BaseSpec spec) {
        super(spec);
        // This runs after the copy constructor, so any type copied from spec is replaced.
        this.setType((short) 16385);
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setHandler(Magic value) {
        this.handler = value;
    }

    public final int getMode() {
        return mode;
    }

    public final int getCount() {
        return count;
    }

    public final Magic getHandler() {
        return handler;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    /**
     * Only bit 0 of mode is changed and the other bits are kept; for example, mode 6 with true
     * becomes 7, and mode 7 with false becomes 6.
     */
    public final void setEnabled(boolean value) {
        this.mode = this.mode & ~1;

        if(value)
            this.mode |= 1;
    }

    public final void setMode(int value) {
        this.mode = value;
    }
}
