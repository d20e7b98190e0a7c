/*
 * Keeps a record's raw bytes; toBytes returns that same array.
 */
package app.forms.imaging.pathrecords;

public final class EmptyRecord extends BaseRecord {
    public EmptyRecord(byte[] data) {
        this.data = data;
    }
}
