/*
 * Data record that ties an int slot to a TrackedElement sprite and reads a small level value
 * packed into the inherited flags.
 */
package app.forms.model.fields;

import app.forms.internal.psd.model.TrackedElement;

public final class Handle extends DataBase {

    private int slot;
    private TrackedElement sprite;

    public Handle(BaseSpec spec) {
        super(spec);
        // Every Handle starts with this fixed type code, set in the constructor right after the
        // spec is applied.
        setType((short) 16392);
    }

    public void setSprite(TrackedElement value) {
        sprite = value;
    }

    public TrackedElement getSprite() {
        return sprite;
    }

    public void setSlot(int value) {
        slot = value;
    }

    public int getSlot() {
        return slot;
    }

    // bits 8 to 14 of the flags
    public byte getLevel() {
        // The mask is 0x7F00, so the result lies in 0..127 and always fits a byte; for example,
        // flags 0x0503 masked give 0x0500, and shifting gives 5.
        return (byte) (((getFlags() & 32512) >> 8));
    }
}
