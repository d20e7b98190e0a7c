/*
 * Tracked element joining an int type, a PsdRecord and a Magic. The record goes in through
 * setRecord and comes out through getValue, and the type is never checked against the record's
 * class.
 */
package app.forms.internal.psd.model;

public final class Property extends TrackedElement {
    // Version of the brush object.
    private Magic bitField;
    private int type;
    private PsdRecord record;

    public final void setRecord(PsdRecord record) {
        this.record = record;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    /**
     * Returns the record set by setRecord, or null before that.
     */
    public final PsdRecord getValue() {
        return record;
    }

    public final Magic getBitField() {
        return this.bitField;
    }

    public final void setBitField(Magic value) {
        this.bitField = value;
    }
}
