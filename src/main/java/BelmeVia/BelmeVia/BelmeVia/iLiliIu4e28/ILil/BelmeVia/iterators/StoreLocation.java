/*
 * Value holder pairing an integer flag with a display name, copied and cloned through copyInto.
 * The flag constructor derives the name from the flag with flagName. setFlags and setName change
 * either field alone, so after construction the two can drift apart. equals and hashCode both use
 * the flag and the name, so objects with the same flag but different names are unequal.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.imaging.core.BitFlags;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class StoreLocation extends BaseValueSupplier<StoreLocation>
{
    private int flags;
    private String name;

    public StoreLocation() {
    }

    public StoreLocation(final int n) {
        this.flags = n;
        // The name is derived only here; a later setFlags call does not refresh it.
        this.name = flagName(n);
    }

    /**
     * Returns text only for the single-bit values listed, formatted through BitFlags against
     * ElementContext. Any other input, such as 0 or 3 (1 plus 2), returns StringUtils2.EMPTY.
     */
    public static String flagName(final int n) {
        switch (n) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
            case 131072:
            case 262144:
            case 524288:
            case 16777216:
            case 33554432: {
                return StringUtils2.format(BitFlags.toFlagString(ElementContext.class, n));
            }
            default: {
                return StringUtils2.EMPTY;
            }
        }
    }

    @Override
    public void copyValueTo(final Object o) {
        this.copyInto((StoreLocation)o);
    }

    @Override
    public Object cloneValue() {
        return this.duplicate();
    }

    public StoreLocation duplicate() {
        // Built empty and filled by copyInto, so the copy shares the name string and has its own
        // flag field.
        final StoreLocation storeLocation = new StoreLocation();
        this.copyInto(storeLocation);
        return storeLocation;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    @Override
    public boolean equals(final Object o) {
        // With assertions disabled, a null argument falls through to the refEquals check and
        // returns false.
        assert o != null;
        if (ReferenceUtil.refEquals(null, o)) {
            return false;
        }
        if (ReferenceUtil.refEquals(this, o)) {
            return true;
        }
        if (!(o instanceof StoreLocation)) {
            return false;
        }
        final StoreLocation storeLocation = (StoreLocation)o;
        return storeLocation.flags == this.flags && ReferenceUtil.valuesEqual(storeLocation.name, this.name);
    }

    @Override
    public int hashCode() {
        // Example: flag 4 with a null name gives 4 * 31 + 0 = 124.
        int n = this.flags * 31;
        if (this.name != null) {
            n += this.name.hashCode();
        }
        else {
            n += 0;
        }
        return n;
    }

    public int getStatus() {
        return this.flags;
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    public void copyInto(final StoreLocation storeLocation) {
        // Overwrites both fields of the target; a null target throws NullPointerException.
        storeLocation.flags = this.flags;
        storeLocation.name = this.name;
    }
}
