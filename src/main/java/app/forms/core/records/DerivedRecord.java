/*
 * Adds nothing to RefHolder; it reuses the inherited point handling.
 */
package app.forms.core.records;

public class DerivedRecord extends RefHolder
{
    public DerivedRecord()
    {
    }
}
