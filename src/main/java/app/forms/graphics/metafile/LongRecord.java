/*
 * An IntValueRecord whose only override reports record type 115.
 */
package app.forms.graphics.metafile;

final class LongRecord extends IntValueRecord {

    @Override
    public final int getRecordType() {
        return 115;
    }

}
