/*
 * Parses "exclude-ruby" and "include-ruby" into ConstantsOscar.ZERO and ONE, and formats them back
 * by getBits in the same order. Index 1 and bit number 1 both mean "include-ruby".
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsOscar;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class RubyInclusion extends KeywordValue<ConstantsOscar> {
    
    private static final StringIndex keywords = new StringIndex("exclude-ruby", "include-ruby");

    // Stores the value matching the keyword in values[0].
    @Override
    public final boolean parseInto(String text, ConstantsOscar[] flags) {
        var values = (ConstantsOscar[]) flags;
        // The text is lowercased via StringUtils2.toLower. Unmatched text throws with "token"
        // rather than returning false.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
            values[0] = ConstantsOscar.ZERO;
            return true;
            case 1:
            values[0] = ConstantsOscar.ONE;
            return true;
        }
        throw new ArgumentException("token");
    }

    @Override
    public final String format(ConstantsOscar value) {
        switch (((ConstantsOscar)value).getBits()) {
            case 0:
            return "exclude-ruby";
            case 1:
            return "include-ruby";
        }
        // Bits other than 0 or 1 throw.
        throw new ArgumentException("value");
    }

}
