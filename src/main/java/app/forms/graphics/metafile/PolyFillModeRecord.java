/*
 * An IntValueRecord whose only addition is record type 21.
 */
package app.forms.graphics.metafile;

final class PolyFillModeRecord extends IntValueRecord
{

    PolyFillModeRecord()
    {
    }

    @Override
    public final int getRecordType()
    {
        return 21;
    }
}
