/*
 * Holds an integer of bit flags and records whether it was built without a value. Each hasFlagN
 * method tests the single bit of that value and reports whether it is set.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

public class FontFlags
{
    private int flags;
    /**
     * True only when the no-argument constructor was used, even though both constructors can leave
     * the flags at zero.
     */
    private final boolean usesDefault;

    FontFlags()
    {
        flags = 0;
        usesDefault = true;
    }

    FontFlags(int flags)
    {
        this.flags = flags;
        usesDefault = false;
    }

    public boolean isDefault()
    {
        return usesDefault;
    }

    public boolean hasFlag512()
    {
        // Both the stored flags and the mask pass through the same Coercions.toIntSafe conversion
        // before the AND, and the bit counts as set when the result is nonzero.
        return (Coercions.toIntSafe(Integer.valueOf(flags), 8) & Coercions.toIntSafe(Integer.valueOf(512), 8)) != 0;
    }

    public boolean hasFlag32()
    {
        return (Coercions.toIntSafe(Integer.valueOf(flags), 8) & Coercions.toIntSafe(Integer.valueOf(32), 8)) != 0;
    }

    public boolean hasFlag8()
    {
        return (Coercions.toIntSafe(Integer.valueOf(flags), 8) & Coercions.toIntSafe(Integer.valueOf(8), 8)) != 0;
    }

    public boolean hasFlag2()
    {
        return (Coercions.toIntSafe(Integer.valueOf(flags), 8) & Coercions.toIntSafe(Integer.valueOf(2), 8)) != 0;
    }

    public boolean hasFlag4()
    {
        return (Coercions.toIntSafe(Integer.valueOf(flags), 8) & Coercions.toIntSafe(Integer.valueOf(4), 8)) != 0;
    }
}
