/*
 * Describes the two-byte Adobe Identity CMap. Here a code becomes text as its uppercase
 * hexadecimal digits, not through a lookup table.
 */
package app.forms.pdf.cmaps;

import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class IdentityCMap extends CMapParser {

    public IdentityCMap(boolean vertical) {
        // A true argument sets the horizontal flag and the name Identity-H; false gives
        // Identity-V.
        this.setHorizontal(vertical);
        this.setCMapName(vertical ? "Identity-H" : "Identity-V");
        this.setDocument(null);
        this.setCodeLength(2);
        this.setRegistry("Adobe");
        this.setOrdering("Identity");
        this.setSupplement(0);
    }

    @Override
    public final String getUnicode(int code) {
        // For example, code 255 becomes "ff" and then "FF".
        return StringUtils2.toUpper(Convert.toRadixString(code, 16));
    }

    @Override
    public final int[] getCodesForUnicode(String unicode) {
        return new int[]{IntFormatter.parse(unicode, 515)};
    }

    @Override
    public final String[] getUnicodes(int code) {
        return new String[]{getUnicode(code)};
    }
}
