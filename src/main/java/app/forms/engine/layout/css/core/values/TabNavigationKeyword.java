/*
 * Parses the keywords window, tab and none into IndexSet01 values and formats them back, with
 * keyword positions and bit values both numbered 0 to 2 in that order.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.IndexSet01;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class TabNavigationKeyword extends KeywordValue<IndexSet01> {
    private static final StringIndex keywords = new StringIndex("window", "tab", "none");

    @Override
    public final boolean parseInto(String value, IndexSet01[] target) {
        // The result comes back through target[0] rather than the return value, which is true on
        // every path that returns.
        IndexSet01[] data = (IndexSet01[])target;

        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0: /* window */
                data[0] = IndexSet01.WINDOW;
                return true;
            case 1: /* tab */
                data[0] = IndexSet01.TAB;
                return true;
            case 2: /* none */
                data[0] = IndexSet01.NONE;
                return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(IndexSet01 value) {
        // A value whose bits fall outside 0 to 2 has no keyword and throws.
        switch (((IndexSet01)value).getBits()) {
            case 0:  return "window";
            case 1:  return "tab";
            case 2:  return "none";
            default: throw new ArgumentException("value");
        }
    }
}
