/*
 * Converts between counter-system keyword text and VendorKind values for the KeywordValue base.
 * parseInto looks the text up in a fixed keyword table and writes the matched constant into the
 * caller's array. format maps a value's bit number back to keyword text. The two methods use
 * separate tables, so format chooses its string by getBits alone, not by the keyword's position in
 * the list.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.engine.internal.common.css.VendorKind;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class CounterSystem extends KeywordValue<VendorKind> {
    /**
     * Position in this list is the switch case in parseInto; for example, "numeric" is index 3 and
     * yields vendorMs, so reordering entries changes every mapping.
     */
    private static final StringIndex keywords = new StringIndex("additive","alphabetic","non-repeating","numeric","override","repeating","symbolic");

    // Stores the value matching the keyword in values[0].
    @Override
    public final boolean parseInto(String text, VendorKind[] flags) {
        var values = (VendorKind[]) flags;
        // The text goes through StringUtils2.toLower before lookup. Any index outside 0 to 6 skips
        // every case and reaches the throw, so this method never returns false.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
            values[0] = VendorKind.vendorAtsc;
            return true;
            case 1:
            values[0] = VendorKind.vendorMoz;
            return true;
            case 2:
            values[0] = VendorKind.vendorWap;
            return true;
            case 3:
            values[0] = VendorKind.vendorMs;
            return true;
            case 4:
            values[0] = VendorKind.vendorKhtml;
            return true;
            case 5:
            values[0] = VendorKind.vendorNone;
            return true;
            case 6:
            values[0] = VendorKind.vendorO;
            return true;
        }
        throw new ArgumentException("token");
    }

    @Override
    public final String format(VendorKind value) {
        // Chooses the keyword by getBits; for example, bits 5 gives "non-repeating", and a bit
        // number above 6 throws.
        switch (((VendorKind)value).getBits()) {
            case 0:
            return "repeating";
            case 1:
            return "numeric";
            case 2:
            return "alphabetic";
            case 3:
            return "symbolic";
            case 4:
            return "additive";
            case 5:
            return "non-repeating";
            case 6:
            return "override";
        }
        throw new ArgumentException("value");
    }

}
