/*
 * A BaseRecord subtype with no fields or behaviour of its own.
 */
package app.forms.core.records;

public class PlainRecord extends BaseRecord
{
    public PlainRecord()
    {
    }
}
