/*
 * Converts between the keywords "once" and "always" and IndexSet05 constants, as a KeywordValue.
 * parseInto looks the keyword up in a fixed table after passing it through StringUtils2.toLower,
 * then writes the matching constant into element 0 of the caller's array. format goes the other
 * way, choosing a keyword from the constant's bits.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.IndexSet05;

final class IterationParser extends KeywordValue<IndexSet05> {
    /**
     * Table position decides the parse result: entry 0 ("once") gives ZERO and entry 1 ("always")
     * gives ONE.
     */
    private static final StringIndex keywords;

    static {
        keywords = new StringIndex(new String[] { "once", "always" });
    }

    @Override
    public final boolean parseInto(final String keyword, final IndexSet05[] value) {
        final IndexSet05[] array = (IndexSet05[])value;
        // The caller must pass an array with at least one element. Any index other than 0 or 1
        // throws ArgumentException("token"), so this method never returns false.
        switch (IterationParser.keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0: {
                array[0] = IndexSet05.ZERO;
                return true;
            }
            case 1: {
                array[0] = IndexSet05.ONE;
                return true;
            }
            default: {
                throw new ArgumentException("token");
            }
        }
    }

    @Override
    public final String format(final IndexSet05 value) {
        // Bits 0 and 1 give the two keywords; any other bit value throws
        // ArgumentException("value").
        switch (((IndexSet05)value).getBits()) {
            case 0: {
                return "once";
            }
            case 1: {
                return "always";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
