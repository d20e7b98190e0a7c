/*
 * Holds one handle's value and how many acquisitions still reference it.
 */
package app.forms.core.engine.runtime.base.serial;

final class HandleSlot
{
    int refCount = 1;
    Object value;

    HandleSlot(Object value)
    {
        this.value = value;
    }
}
