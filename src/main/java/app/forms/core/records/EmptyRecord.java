/*
 * A Prototype subtype with no fields or behaviour of its own.
 */
package app.forms.core.records;

import app.forms.imaging.emf.Prototype;

public final class EmptyRecord extends Prototype
{
    public EmptyRecord()
    {
    }
}
