/*
 * Keeps GDI objects keyed by slot number, in one of two modes chosen at construction. In
 * fixed-slot mode, new objects get sequential slot numbers tagged with a flag bit, and each number
 * is written back into the object. In the other mode, adding null reserves the next slot and
 * adding an object fills the lowest reserved empty slot.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;

/**
 * Provides methods to manage the WMF objects.
 */
final class GdiObjectTable
{
    private static final int handleFlag = Conversions.toInt(0x80000000L, 10);

    private final Hashtable2 objects = new Hashtable2();
    private int nextIndex;
    private final boolean fixedSlots;

    GdiObjectTable(boolean fixedSlots)
    {

        this.fixedSlots = fixedSlots;
    }

    final Versioned getObject(int index)
    {

        return (Versioned) objects.get(index);
    }

    final void add(Versioned v)
    {

        int slot;
        if (fixedSlots)
        {
            // A new tagged slot is issued only while the table holds at most 19 entries; beyond
            // that, the object's own stored version is used as the key.
            if (objects.size() <= 19)
            {
                slot = nextIndex++;
                slot |= handleFlag;
                v.setVersion(slot);
            }
            else
            {
                slot = v.getVersion();
            }
        }
        else
        {

            // Example: after three add(null) calls reserve slots 0 to 2, add(x) stores x at 0; if
            // no reserved slot is empty, the add throws.
            if (v != null)
            {
                slot = 0;
                while (true)
                {
                    if (slot >= objects.size())
                    {
                        break;
                    }

                    if (!objects.containsKey(slot))
                    {
                        throw new InvalidStateException("WMF Objects find slot error");
                    }

                    if (objects.get(slot) == null)
                    {
                        objects.put(slot, v);
                        return;
                    }
                    slot++;
                }
                throw new InvalidStateException("Object count is out of range."); //Objects is full
            }

            slot = nextIndex;
            nextIndex++;
        }

        objects.put(slot, v);
    }

    final void remove(int index)
    {

        // In fixed mode, keys carrying the flag bit stay in the table. In the other mode the slot
        // is emptied, not deleted, so add can reuse it.
        if (fixedSlots)
        {
            if ((index & handleFlag) != handleFlag)
            {
                objects.remove(index);
            }
        }
        else
        {
            objects.put(index, null);
        }
    }
}
