/*
 * Wraps an integer of flags; hasFlags tests the 16 (0x10) bit, so 0x30 gives true and 0x0F false.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

public class SelectionFlags 
{
    private int flags;
    
    public SelectionFlags(int flags){
        this.flags=flags;
    }

    public boolean hasFlags() {
       return (Coercions.toIntSafe(Integer.valueOf(flags), 8) & Coercions.toIntSafe(Integer.valueOf(16), 8))!=0;
    }
    
}
