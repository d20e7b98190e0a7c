/*
 * Node holding a type and a signature value. setMagic is its only setter with a check, while type
 * accepts any int.
 */
package app.forms.internal.psd.model;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class Magic extends PsdNode {
    private int type;
    /**
     * Zero until a successful setMagic; the check runs before the assignment, so a rejected call
     * leaves the old value in place.
     */
    private int magic;

    public final int getMagic() {
        return magic;
    }

    public final void setMagic(int magic) {
        // only the one expected signature value is accepted
        if (magic != 0x000DBC01) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.magic = magic;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
