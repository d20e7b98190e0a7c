/*
 * Holds a flags byte, a bits byte and a level, plus a CopyableOption with enabled set, and is
 * built only through two factories: fixed defaults or a triple read from an int array. The fields
 * have no setters. toString joins the FaxModeCodes name for flags with the level.
 */
package app.imaging.core.codecs.formats.raster.fax;

import imaging.sdk.core.framework.internal.shared.processing.CopyableOption;
import app.forms.lib.core.runtime.system.fax.FaxModeCodes;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

public class SubbandParams {
    private byte flags;
    private byte bits;
    private int level;

    private final CopyableOption params = new CopyableOption();

    private SubbandParams(byte flags, byte bits, int level, CopyableOption params) {
        this.flags = flags;
        this.bits = bits;
        this.level = level;
        // copyFields writes into this object's own CopyableOption, so the instance passed in is
        // not stored.
        params.copyFields(this.params);
    }

    public static SubbandParams defaults() {
        final CopyableOption params = new CopyableOption();
        params.enabled = true;
        params.label = null;
        // Hands over a duplicate, which the constructor copies again; in the defaults, label is
        // null.
        return new SubbandParams((byte) 12, (byte) 0, 0, params.duplicate());
    }

    public static SubbandParams fromArray(int[] arr, int i) {
        // Row i spans arr[i * 3] to arr[i * 3 + 2]. The first two values are narrowed to byte and
        // keep their low eight bits, so 300 becomes 44.
        final byte flags = (byte) (arr[i * 3]),
                bits = (byte) (arr[i * 3 + 1]);
        // The third value of the row becomes level.
        final int width = arr[i * 3 + 2];
        final CopyableOption params = new CopyableOption();
        params.enabled = true;
        return new SubbandParams(flags, bits, width, params.duplicate());
    }

    public byte getFlags() {
        return flags;
    }

    public int getLevel() {
        return level;
    }

    public byte getBits() {
        return bits;
    }

    @Override
    public String toString() {
        return StringUtils2.concat(
                BitFlags.nameOf(FaxModeCodes.class, this.flags),
                IntConversions.formatInt(this.level));
    }
}
