/*
 * An ImageRecord whose only change is reporting record type 94.
 */
package app.forms.graphics.metafile;

final class Record94 extends ImageRecord {

    public Record94() {
    }

    @Override
    public final int getRecordType() {
        return 94;
    }

}
