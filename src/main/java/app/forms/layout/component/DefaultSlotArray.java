/*
 * SlotArray subtype with a public no-argument constructor and no added state.
 */
package app.forms.layout.component;

public class DefaultSlotArray extends SlotArray
{

    public DefaultSlotArray()
    {
    }

}
