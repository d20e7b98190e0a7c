/*
 * Converts six orientation keywords, from mixed to use-glyph-orientation, to IndexSet15 constants
 * and back. parseInto lower-cases the text, looks up its position in a fixed list, writes the
 * matching constant into the first slot of the caller's array and returns true. format reads the
 * constant's bit value and returns the word at the same position. Unknown words and unknown bit
 * values both throw ArgumentException.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.IndexSet15;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class WritingModeKeyword extends KeywordValue<IndexSet15> {
    /**
     * Positions here are the case numbers in parseInto, 0 for mixed through 5 for
     * use-glyph-orientation, and are the same numbers format expects as bit values.
     */
    private static final StringIndex keywords = new StringIndex("mixed", "upright", "sideways-right", "sideways-left", "sideways", "use-glyph-orientation");

    @Override
    public final boolean parseInto(String value, IndexSet15[] target) {
        IndexSet15[] data = (IndexSet15[])target;

        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0: /* mixed */
                data[0] = IndexSet15.MIXED;
                return true;
            case 1: /* upright */
                data[0] = IndexSet15.UPRIGHT;
                return true;
            case 2: /* sideways-right */
                data[0] = IndexSet15.SIDEWAYS_RIGHT;
                return true;
            case 3: /* sideways-left */
                data[0] = IndexSet15.SIDEWAYS_LEFT;
                return true;
            case 4: /* sideways */
                data[0] = IndexSet15.SIDEWAYS;
                return true;
            case 5: /* use-glyph-orientation */
                data[0] = IndexSet15.USE_GLYPH_ORIENTATION;
                return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(IndexSet15 value) {
        // For example, a constant with bits 3 formats as "sideways-left", the word at index 3 of
        // the keyword list.
        switch (((IndexSet15)value).getBits()) {
            case 0:  return "mixed";
            case 1:  return "upright";
            case 2:  return "sideways-right";
            case 3:  return "sideways-left";
            case 4:  return "sideways";
            case 5:  return "use-glyph-orientation";
            default: throw new ArgumentException("value");
        }
    }
}
