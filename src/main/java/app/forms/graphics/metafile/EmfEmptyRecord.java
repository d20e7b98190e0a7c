/*
 * Marks record type 0 and leaves all reading and writing to EmptyRecord.
 */
package app.forms.graphics.metafile;

final class EmfEmptyRecord extends EmptyRecord {
    @Override
    public final short getRecordType() {
        return 0;
    }
}
