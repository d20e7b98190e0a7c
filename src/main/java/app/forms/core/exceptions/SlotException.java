/*
 * ProcessException that records a count given at construction and an optional ScanComponent array
 * set afterwards through setSlots.
 */
package app.forms.core.exceptions;

import app.forms.core.imaging.internal.common.jpeg.ScanComponent;

/**
 * 槽位异常
 *
 */
public class SlotException extends ProcessException {

    private int count = 0;
    /**
     * Transient, so serialization skips it and a deserialized instance returns null from getSlots.
     */
    private transient ScanComponent[] slots;
    public SlotException(String message, int count) {
        super(message);
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final ScanComponent[] getSlots() {
        return slots;
    }

    public final void setSlots(ScanComponent[] value) {
        slots = value;
    }

}
