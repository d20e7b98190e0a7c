/*
 * Maps white-space keywords to LogLevel values and back. parseInto lowercases the text, takes its
 * index among five keywords and stores the matching LogLevel in slot 0 of the caller's array.
 * format switches on the value's bits to give back the keyword. Both switches use the list order
 * normal, pre, nowrap, pre-wrap, pre-line.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.StringIndex;
import app.forms.ui.components.core.flags.LogLevel;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

final class WhiteSpaceKeyword extends KeywordValue<LogLevel> {
    /**
     * Each case number in parseInto is a position in this list, so reordering entries changes the
     * parsed values.
     */
    private static final StringIndex KEYWORDS = new StringIndex("normal", "pre", "nowrap", "pre-wrap", "pre-line");

    @Override
    public final boolean parseInto(String text, LogLevel[] values) {
        LogLevel[] logLevels = (LogLevel[])values;

        // For example "NoWrap" lowercases to "nowrap", index 2, giving LogLevel.TWO.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(text))) {

            case 0: /* normal */
                logLevels[0] = LogLevel.ZERO;
                return true;

            case 1: /* pre */
                logLevels[0] = LogLevel.ONE;
                return true;

            case 2: /* nowrap */
                logLevels[0] = LogLevel.TWO;
                return true;

            case 3: /* pre-wrap */
                logLevels[0] = LogLevel.THREE;
                return true;

            case 4: /* pre-line */
                logLevels[0] = LogLevel.FOUR;
                return true;

            // Text outside the list throws; false is never returned.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(LogLevel value) {
        // Bits outside 0 to 4 throw.
        switch (((LogLevel)value).getBits()) {
            case 0: /* Normal */
                return "normal";

            case 1: /* Pre */
                return "pre";

            case 2: /* NoWrap */
                return "nowrap";

            case 3: /* PreWrap */
                return "pre-wrap";

            case 4: /* PreLine */
                return "pre-line";

            default:
                throw new ArgumentException("value");
        }
    }
}
