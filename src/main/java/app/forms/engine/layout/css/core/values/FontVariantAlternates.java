/*
 * Converts the eight font-variant-alternates keywords to Bin constants ZERO through SEVEN and
 * back. parseInto uses the keyword's position in the list as the case, and format uses getBits in
 * the same order. So "swash" is index 5, is stored as Bin.FIVE, and bits 5 formats as "swash".
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Bin;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class FontVariantAlternates extends KeywordValue<Bin> {

    /**
     * This order must stay in step with both switches, because inserting a keyword shifts every
     * later case.
     */
    private static final StringIndex keywords = new StringIndex("normal", "stylistic", "historical-forms", "styleset", "character-variant", "swash", "ornaments", "annotation");
    
    // Stores the value matching the keyword in values[0].
    @Override
    public final boolean parseInto(String text, Bin[] flags) {
        var values = (Bin[]) flags;
        // The text goes through StringUtils2.toLower before lookup. An index outside 0 to 7
        // reaches the throw, so a false return never happens.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
            values[0] = Bin.ZERO;
            return true;
            case 1:
            values[0] = Bin.ONE;
            return true;
            case 2:
            values[0] = Bin.TWO;
            return true;
            case 3:
            values[0] = Bin.THREE;
            return true;
            case 4:
            values[0] = Bin.FOUR;
            return true;
            case 5:
            values[0] = Bin.FIVE;
            return true;
            case 6:
            values[0] = Bin.SIX;
            return true;
            case 7:
            values[0] = Bin.SEVEN;
            return true;
        }
        throw new ArgumentException("value");
    }

    @Override
    public final String format(Bin value) {
        // Bit numbers above 7 have no keyword and throw.
        switch (((Bin)value).getBits()) {
            case 0:
            return "normal";
            case 1:
            return "stylistic";
            case 2:
            return "historical-forms";
            case 3:
            return "styleset";
            case 4:
            return "character-variant";
            case 5:
            return "swash";
            case 6:
            return "ornaments";
            case 7:
            return "annotation";
        }
        throw new ArgumentException("value");
    }

}
